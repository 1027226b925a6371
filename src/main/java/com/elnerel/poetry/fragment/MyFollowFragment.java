/*
 * Lists the accounts the user follows in a RecyclerView with load-more, or shows the login prompt
 * when logged out. onCreateView creates the presenter and registers with EventBus, and
 * onDestroyView releases both, tying them to the view's lifetime. lazyLoad and load-more both call
 * presenter.loadData, and the presenter reaches the list views through the three getters. A code 1
 * message resets the presenter and loads again.
 */
package com.elnerel.poetry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.event.EventMessage;
import com.elnerel.poetry.presenter.FollowingPresenter;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.view.SwipeListView;
import com.elnerel.poetry.widget.LoadingLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFollowFragment extends BaseFragment implements OnLoadMoreListener,SwipeListView.SwipeListContent {

    /**
     * Package-visible view fields that stay null while the login layout is shown; the getters
     * return them as they are.
     */
    RecyclerView recyclerView;
    SwipeToLoadLayout swipeToLoadLayout;
    LoadingLayout loadingLayout;
    private FollowingPresenter presenter;

    public static MyFollowFragment newInstance() {
        return new MyFollowFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (UserSession.isLoggedIn() ){
            super.setLayoutId(R.layout.fragment_myfollow);
        }else {
            super.setLayoutId(R.layout.fragment_login_alert);
        }
        // Created here rather than in onCreate because onDestroyView drops the presenter, and a
        // recreated view needs a new one.
        initPresenter();
        // Registering once per view pairs with the unregister in onDestroyView. EventBus throws if
        // the same subscriber registers twice, so that pairing must stay.
        EventBusHelper.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new FollowingPresenter();
            presenter.attachView(this);
        }
    }

    private void initView(View view) {
        if (UserSession.isLoggedIn()){
            recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
            swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
            loadingLayout = (LoadingLayout) view.findViewById(R.id.loadingLayout);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // Only load-more is hooked up; no refresh listener is set here.
            swipeToLoadLayout.setOnLoadMoreListener(this);
        }else {
            TextView login_text = (TextView) view.findViewById(R.id.login_text);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(login_text.getText());
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openActivity(LoginActivity.class,false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(getContext(),R.color.err_text_color));
                }
            };
            // Same link setup as the profile screen: indices 3 and 4 of the prompt become a tap
            // target that opens LoginActivity. The text therefore needs at least five characters.
            stringBuilder.setSpan(clickableSpan,3,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            login_text.setText(stringBuilder);
            login_text.setMovementMethod(LinkMovementMethod.getInstance()) ;
        }
    }

    @Override
    public void onLoadMore() {
        // initPresenter rebuilds the presenter if releasePresenter has nulled it, so loadData
        // always has an instance to call.
        if (UserSession.isLoggedIn())  {
            initPresenter();
            presenter.loadData();
        }
    }

    @Override
    protected void lazyLoad() {
        if (UserSession.isLoggedIn())  {
            initPresenter();
            presenter.loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage message) {
        // The presenter is non-null here because registration and presenter creation share
        // onCreateView and are undone together. reset runs before loadData, so the load that
        // follows starts from the reset state rather than continuing.
        if (message.getRequestCode() == 1) {
            presenter.reset();
            lazyLoad();
        }
    }

    /**
     * Accessors required by SwipeListContent; they return null for the login layout.
     */
    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releasePresenter();
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
    }

    /**
     * cancelRequest runs before the field is nulled, and the next initPresenter creates a fresh
     * presenter.
     */
    private void releasePresenter() {
        if (presenter != null) {
            presenter.cancelRequest();
            presenter = null;
        }
    }


}
