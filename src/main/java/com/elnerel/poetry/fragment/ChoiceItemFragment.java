/*
 * Shows one Choice, passed in as a parcelable argument, as a page with its title, author, reciter,
 * listen count, background image and a follow button. Clicks open the reciter's user page or the
 * recitation page, or toggle following through a FollowPresenter. From onCreate until onDestroy
 * the fragment is registered for sticky EventBus messages, and it patches its own page when one
 * concerns its reciter or recitation. Code 1 updates the follow state and code 5 adds one to the
 * listen count.
 */
package com.elnerel.poetry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.activity.UserActivity;
import com.elnerel.poetry.entity.Choice;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.event.EventMessage;
import com.elnerel.poetry.presenter.FollowPresenter;
import com.elnerel.poetry.utils.ImageLoader;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.view.MainView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoiceItemFragment extends BaseFragment implements MainView.TitleBarView{
    @BindView(R.id.choice_title)
    TextView choice_title;
    @BindView(R.id.author_name)
    TextView author_name;
    @BindView(R.id.recite_name)
    TextView recite_name;
    @BindView(R.id.listen_count)
    TextView listen_count;
    @BindView(R.id.recite_bg)
    ImageView recite_bg;
    @BindView(R.id.choice_add_follow_btn)
    ImageButton choice_add_follow_btn;
    @BindView(R.id.choice_alert)
    TextView follow_hint;

    private FollowPresenter presenter;
    private Choice choice;
    /**
     * Cached from the choice in bindData; the follow toggle uses it.
     */
    private int reciteUserId;

    public static ChoiceItemFragment newInstance(Choice choice) {
        ChoiceItemFragment fragment = new ChoiceItemFragment();
        Bundle bundle = new Bundle();
        // Stored under the key "choice", which onCreate reads back.
        bundle.putParcelable("choice", choice);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Because the subscriber is sticky, a matching
        // message posted before registration is still delivered when it registers.
        EventBusHelper.register(this);
        if (getArguments() != null) {
            choice = getArguments().getParcelable("choice");
        }
        // The presenter is attached before any view exists, so it must not touch the follow button
        // until the view is created.
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutId(R.layout.item_choice);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new FollowPresenter();
            presenter.attachView(this);
        }
    }

    private void bindData() {
        choice_title.setText(choice.getPoetrytitle());
        author_name.setText(choice.getAuthor());
        recite_name.setText(choice.getRecitenickname());
        listen_count.setText(choice.getListencount());
        // Any nonzero isSubscribe counts as followed; the selected state drives the button's look.
        choice_add_follow_btn.setSelected(choice.getIsSubscribe() != 0);
        ImageLoader.load(choice.getBackgroundimg(), recite_bg, getContext());

        reciteUserId = choice.getReciteuserid(); // 主播的userId
        // When the reciter is the current user, the follow button is hidden but keeps its space
        // (INVISIBLE), while the hint is removed from the layout (GONE).
        if (UserSession.getUserId() == reciteUserId) {
            choice_add_follow_btn.setVisibility(View.INVISIBLE);
            follow_hint.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.author_layout,R.id.choice_add_follow_btn,R.id.reciter_layout,R.id.recite_bg})
    void onclick(View view) {
        switch (view.getId()){
            // Clicks on the author area are received but do nothing.
            case R.id.author_layout:
                break;
            case R.id.reciter_layout: // 跳转到诗友页面
                Bundle userBundle = new Bundle();
                // The user page gets the reciter's id as an int under "userId".
                userBundle.putInt("userId", choice.getReciteuserid());
                openActivityWithBundle(UserActivity.class,false,userBundle);
                break;
            case R.id.choice_add_follow_btn: // 收听
                presenter.toggleFollow(reciteUserId);
                break;
            case R.id.recite_bg:
                Bundle bundle = new Bundle();
                // The recite id is passed as a String under "reciteId", not as an int.
                bundle.putString("reciteId", String.valueOf(choice.getReciteid()));
                openActivityWithBundle(ReciteActivity.class,false,bundle);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventBus(EventMessage message) {
        // 收听
        if (message.getRequestCode() == 1) {
            Map<String, Object> params = message.getParams();
            if (params != null) {
                // These casts unbox, so params must hold Integer values under both keys. A missing
                // or differently typed value throws here.
                int subUserId = (int) params.get("subUserId");
                int isSubscribe = (int) params.get("isSubscribe");
                // Only pages whose reciter matches change. Each registered page gets the event, so
                // every visible page of the same reciter updates.
                if (choice.getReciteuserid() == subUserId) {
                    choice.setIsSubscribe(isSubscribe);
                    choice_add_follow_btn.setSelected(choice.getIsSubscribe() != 0);
                }
            }
        }
        // 播放播放量加一
        if (message.getRequestCode() == 5) {
            Map<String, Object> params = message.getParams();
            if (params != null) {
                int reciteId = (int) params.get("reciteId");
                if (reciteId == choice.getReciteid()) {
                    // The count is read back from the displayed text, so that text must stay a
                    // plain decimal number; for example "12" becomes "13".
                    int listenCount = Integer.valueOf(String.valueOf(listen_count.getText()));
                    listen_count.setText(String.valueOf(listenCount += 1));
                }
            }
        }
    }

    @Override
    public ImageButton getFollowButton() {
        return choice_add_follow_btn;
    }

    @Override
    public void onNotLogin() {
        // Called through the TitleBarView interface; it opens the login screen.
        openActivity(LoginActivity.class,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sticky events are cleared through the helper before unregistering.
        EventBusHelper.removeAllStickyEvents(this);
        EventBusHelper.unregister(this);
    }

    @Override
    protected void lazyLoad() {}
}
