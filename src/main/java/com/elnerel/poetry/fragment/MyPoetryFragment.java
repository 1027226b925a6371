/*
 * Shows the user's own poems in a RecyclerView with load-more paging, driven by a
 * MyPoetryPresenter attached to this fragment as its view. lazyLoad requests with 0, used here for
 * the first page, and onLoadMore requests with 2. The presenter answers through setData, which
 * replaces list and adapter, or addData, which appends. It ends loading through finishRefresh or
 * onNoMoreData; the latter also turns load-more off. A successful delete reloads from the first
 * page with load-more back on. onDestroy cancels the presenter's subscription and detaches it.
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

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.adapter.MyPoetryAdapter;
import com.elnerel.poetry.dialog.DividerDecoration;
import com.elnerel.poetry.entity.Poetry;
import com.elnerel.poetry.presenter.MyPoetryPresenter;
import com.elnerel.poetry.view.ProgressListView;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.List;

/**
 * 我的作品：诗词
 */
public class MyPoetryFragment extends BaseFragment implements OnLoadMoreListener, ProgressListView.ProgressListContent<Poetry> {

    private RecyclerView mRecyclerView;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private LoadingLayout loadingLayout;
    private FrameLayout fragment_my_poetry;

    private MyPoetryPresenter presenter;
    private MyPoetryAdapter adapter;
    private List<Poetry> poetries;

    public static MyPoetryFragment newInstance() {
        return new MyPoetryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is made in onCreate, before any view exists, so it outlives view
        // recreation; initPresenter's null check stops a second one from being attached.
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setLayoutId(R.layout.fragment_my_poetry);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new MyPoetryPresenter();
            presenter.attachView(this);
        }
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        mSwipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loadingLayout);
        fragment_my_poetry = (FrameLayout) view.findViewById(R.id.fragment_my_poetry);
        // Vertical list with a divider of margin 0 between rows, so each line spans the list's
        // padded width.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerDecoration(getContext(), 0));
        // Only load-more is wired; no refresh listener is set on the layout here.
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void lazyLoad() {
        presenter.loadPoetries(0);
    }

    @Override
    public void onLoadMore() {
        presenter.loadPoetries(2);
    }

    private void stopLoading() {
        // The layout field is null until initView runs, so calls arriving earlier return without
        // touching it.
        if (mSwipeToLoadLayout == null) return;
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onDeleteResult(boolean deleted) {
        // 删除成功后从第一页重新加载；失败时BaseObserver已提示
        if (deleted && presenter != null) {
            // Load-more is re-enabled because onNoMoreData may have turned it off for the old
            // list.
            mSwipeToLoadLayout.setLoadMoreEnabled(true);
            presenter.loadPoetries(0);
        }
    }

    @Override
    public void setData(List<Poetry> data) {
        // The fragment keeps the very list the adapter is built with, so addData's appends show up
        // in the adapter.
        poetries = data;
        adapter = new MyPoetryAdapter(getContext(), poetries, fragment_my_poetry, presenter);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void addData(List<Poetry> data) {
        // Requires setData to have run first. Example: 10 items plus 10 more reports an insertion
        // of 10 starting at position 10.
        int start = poetries.size();
        poetries.addAll(data);
        adapter.notifyItemRangeInserted(start, data.size());
    }

    @Override
    public void finishRefresh() {
        stopLoading();
    }

    @Override
    public void onNoMoreData() {
        stopLoading();
        // Load-more stays off until a successful delete turns it back on.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    public List<Poetry> getList() {
        return poetries;
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // The pending request is disposed before detaching so no later result is delivered to
            // this destroyed fragment.
            presenter.dispose(presenter.disposable);
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }
}
