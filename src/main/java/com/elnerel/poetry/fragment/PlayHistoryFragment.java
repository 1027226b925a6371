/*
 * Shows the play history list and leaves loading and paging to PlayHistoryPresenter. The presenter
 * is attached with this fragment as its RefreshListContent and can reach the loading layout, swipe
 * layout and recycler view through the getters. Lazy load and pull-up both ask the presenter for
 * history, and an EventBus message with request code 5 clears the presenter and reloads. The
 * presenter and the EventBus subscription live from onViewCreated until onDestroyView, where both
 * are released.
 */
package com.elnerel.poetry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.event.EventMessage;
import com.elnerel.poetry.presenter.PlayHistoryPresenter;
import com.elnerel.poetry.view.RefreshListView;
import com.elnerel.poetry.widget.LoadingLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayHistoryFragment extends BaseFragment implements OnLoadMoreListener, RefreshListView.RefreshListContent {

    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private PlayHistoryPresenter presenter;

    public static PlayHistoryFragment newInstance() {
        return new PlayHistoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setLayoutId(R.layout.fragment_playhistory);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        initPresenter();
        // Registration comes after initPresenter, so a delivered event finds a presenter to clear.
        EventBusHelper.register(this);
    }

    @Override
    protected void lazyLoad() {
        // initPresenter rebuilds the presenter if onDestroyView has released it, so the load below
        // never runs on a null reference.
        initPresenter();
        presenter.loadHistory();
    }

    private void initPresenter() {
        if (null == this.presenter) {
            presenter = new PlayHistoryPresenter();
            presenter.attachView(this);
        }
    }
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released and dropped, so a later view gets a fresh one through
        // initPresenter.
        releasePresenter();
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
    }

    private void releasePresenter() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    // Called by the swipe layout when more history should be loaded
    @Override
    public void onLoadMore() {
        // Same request as lazy load; this fragment passes no page number.
        initPresenter();
        presenter.loadHistory();
    }

    /**
     * Delivered on the main thread. Code 5 clears the presenter and runs lazyLoad to fetch history
     * again; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage eventMessage) {
        if (eventMessage.getRequestCode() == 5) {
            presenter.clear();
            lazyLoad();
        }
    }
}
