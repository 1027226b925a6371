/*
 * Search page that either shows a search tab or runs a search, depending on whether a keyword is
 * set. searchType 1 searches poetry; any other value searches reciters. A SearchPresenter is
 * created in onCreateView and given this fragment as its view. The presenter uses the getters to
 * reach the list, the paging layout and the no-data views. The fragment listens on EventBus from
 * onCreateView until onDestroyView and forwards subscribe-state changes to the presenter. The host
 * can call search to run a new keyword in place.
 */
package com.elnerel.poetry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.adapter.SearchReciterItemAdapter;
import com.elnerel.poetry.view.PoetryReaderView;
import com.elnerel.poetry.dialog.DividerDecoration;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.event.EventMessage;
import com.elnerel.poetry.presenter.SearchPresenter;
import com.elnerel.poetry.widget.LetterSpacingTextView;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索页面
 */
public class SearchFragment extends BaseFragment implements OnLoadMoreListener, PoetryReaderView.PoetryReaderContent {

    /**
     * Comes from the "key" argument or from search; null or empty means the search tab is shown
     * instead of results.
     */
    private String keyword;
    /**
     * 1 selects poetry search; any other value, including the default 0, selects reciter search.
     */
    private int searchType;

    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_alert)
    FrameLayout no_data_alert;
    @BindView(R.id.no_data)
    LetterSpacingTextView no_data;
    @BindView(R.id.sorry_title)
    TextView sorry_title;

    private SearchPresenter presenter;

    private void initPresenter() {
        // Guard so that repeated onCreateView calls keep the single attached presenter.
        if (null == presenter) {
            presenter = new SearchPresenter();
            presenter.attachView(this);
        }
    }

    public static SearchFragment newInstance(int searchType, String key) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", searchType);
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchType = getArguments().getInt("type");
            // Defaults to null, so a fragment created without a key starts on the search tab.
            keyword = getArguments().getString("key", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutId(R.layout.fragment_list);
        initPresenter();
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBusHelper.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initViews();
        super.onViewCreated(view, savedInstanceState);
    }


    private void initViews() {
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //添加间隔
        mRecyclerView.addItemDecoration(new DividerDecoration(getContext(), 0));
        // Adds extra letter spacing of 5 to the no-data message.
        no_data.setSpacing(5);
    }

    @Override
    public void onLoadMore() {
        // Load-more repeats the same type branch as lazyLoad and uses the current keyword.
        if (searchType == 1) {
            presenter.searchPoetry(keyword);
        }else {
            presenter.searchReciter(keyword);
        }
    }

    public void search(String key) {
        keyword = key;
        // Calls lazyLoad directly, so the new keyword takes effect at once; the presenter must
        // exist, so the view must be alive.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Without a keyword the search tab is shown; otherwise the search runs
        if (keyword == null || "".equals(keyword)) {
            // Load-more is turned off for the search tab and turned back on for results.
            mSwipeToLoadLayout.setLoadMoreEnabled(false);
            presenter.loadSearchTab(searchType);
        } else {
            mSwipeToLoadLayout.setLoadMoreEnabled(true);
            if (searchType == 1) {
                presenter.searchPoetry(keyword);
            } else {
                presenter.searchReciter(keyword);
            }
        }
    }

    /**
     * 搜索结果页面内容数据源发生了变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage message) {
        // Only request code 1, a subscribe change, is handled; other codes are ignored.
        switch (message.getRequestCode()) {
            case 1:
                Map<String, Object> params = message.getParams();
                if (null != params) {
                    // The casts unbox Integer values, so the map must hold both keys as Integers;
                    // for example subUserId 7 with isSubscribe 1 calls updateSubscribeState(7, 1).
                    int user_id = (int) params.get("subUserId");
                    int state = (int) params.get("isSubscribe");
                    presenter.updateSubscribeState(user_id, state);
                }
                break;
        }

    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * The no-data views are handed to the presenter so it can show and fill them when a search
     * returns nothing.
     */
    @Override
    public FrameLayout getContainerLayout() {
        return no_data_alert;
    }

    @Override
    public LetterSpacingTextView getContentTextView() {
        return no_data;
    }

    @Override
    public TextView getTitleTextView() {
        return sorry_title;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releasePresenter();
        // Unregistered in step with the registration made in onCreateView.
        EventBusHelper.unregister(this);
    }

    private void releasePresenter() {
        if (null != presenter) {
            presenter.release();
            presenter = null;
        }
        // followCallback is a static field shared by every instance, so it is released and set to
        // null here so it does not outlive this fragment's view.
        if (null != SearchReciterItemAdapter.followCallback) {
            SearchReciterItemAdapter.followCallback.release();
            SearchReciterItemAdapter.followCallback = null;
        }
    }

    @Override
    public void onNotLogin() {
        openActivity(LoginActivity.class, false);
    }
}
