/*
 * Shows a paged list of notices through NoticePresenter, which is created once and attached with
 * this fragment as its ReplyListContent view. Pages are requested on view creation, lazy load and
 * pull-up, and the presenter answers through setData for a fresh list and addData for appended
 * items. The swipe layout's indicators are cleared when the presenter reports a finished refresh
 * or no more data. The presenter is disposed and dropped when the view is destroyed, so a new view
 * gets a new one.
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
import com.elnerel.poetry.adapter.MyNoticeAdapter;
import com.elnerel.poetry.dialog.DividerDecoration;
import com.elnerel.poetry.entity.Notice;
import com.elnerel.poetry.presenter.NoticePresenter;
import com.elnerel.poetry.view.ReplyListView;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.List;

public class NoticeFragment extends BaseFragment implements OnLoadMoreListener, ReplyListView.ReplyListContent<Notice> {

    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    /**
     * Page number passed to the presenter's loadNotices; it starts at 0 and onLoadMore sets it to
     * 2.
     */
    private int page = 0;
    private NoticePresenter presenter;
    private MyNoticeAdapter adapter;
    private List<Notice> notices;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setLayoutId(R.layout.fragment_notice);
        // Created before the view is built so it already exists when onViewCreated requests
        // notices.
        initPresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        requestNotices();
    }

    @Override
    protected void lazyLoad() {
        initPresenter();
        presenter.loadNotices(page);
    }

    private void initPresenter() {
        // The null check makes repeated calls harmless and rebuilds the presenter after
        // onDestroyView has cleared it.
        if (null == this.presenter) {
            presenter = new NoticePresenter();
            presenter.attachView(this);
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerDecoration(getContext(), 0));
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
    }

    private void requestNotices() {
        presenter.loadNotices(page);
    }

    // Called by the swipe layout when more notices should be loaded
    @Override
    public void onLoadMore() {
        page = 2;
        requestNotices();
    }

    @Override
    public void onDestroyView() {
        if (null != presenter) {
            // The presenter's own disposable is disposed before the reference is dropped; nulling
            // it lets initPresenter build a fresh presenter for a new view.
            presenter.dispose(presenter.disposable);
            presenter = null;
        }
        super.onDestroyView();
    }

    /**
     * Clears whichever of the two indicators is showing; the null check covers calls made after
     * the bound views are gone.
     */
    private void stopRefreshingAndLoading() {
        if (null != mSwipeToLoadLayout) {
            if (mSwipeToLoadLayout.isRefreshing()) {
                mSwipeToLoadLayout.setRefreshing(false);
            }
            if (mSwipeToLoadLayout.isLoadingMore()) {
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        }
    }

    @Override
    public void onNotLogin() {
    }

    @Override
    public void setData(List<Notice> notices) {
        this.notices = notices;
        // Each call replaces the list and builds a new adapter over it, so addData only works
        // after at least one setData, since it appends to that list and notifies that adapter.
        adapter = new MyNoticeAdapter(getContext(), this.notices);
        mRecyclerView.setAdapter(adapter);
        loadingLayout.setStatus(0);
    }

    @Override
    public void onNoMoreData() {
        stopRefreshingAndLoading();
        // Load-more stays disabled for the rest of this view; nothing here turns it back on.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void finishRefresh() {
        stopRefreshingAndLoading();
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public List<Notice> getList() {
        return notices;
    }

    @Override
    public void addData(List<Notice> newNotices) {
        notices.addAll(newNotices);
        // Items are appended, then the range is announced from the old end: with 10 notices and 5
        // new ones, size becomes 15 and the insert starts at 15 - 5 = 10 for 5 items.
        adapter.notifyItemRangeInserted(notices.size() - newNotices.size(), newNotices.size());
    }
}
