/*
 * Lists the user's saved collections in a RecyclerView that can load more when swiped up. A
 * CollectionPresenter does the loading and reports back through the FavoriteListContent methods.
 * setData replaces the list with a new adapter, addData appends to it, and onNoMoreData turns off
 * further loading. The activity attaches to the presenter before the first load and detaches in
 * onDestroy.
 */
package com.elnerel.poetry.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.adapter.MyCollectionItemAdapter;
import com.elnerel.poetry.entity.Collection;
import com.elnerel.poetry.presenter.CollectionPresenter;
import com.elnerel.poetry.view.FavoriteListView;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.List;

public class MyCollectionActivity extends BaseActivity implements OnLoadMoreListener, FavoriteListView.FavoriteListContent<Collection> {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;

    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    private CollectionPresenter presenter;

    /**
     * Page number passed to the presenter, starting at 0 for the first load.
     */
    private int page = 0;

    private MyCollectionItemAdapter adapter;

    private static List<Collection> collections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_my_collection);
        super.onCreate(savedInstanceState);
        initToolbar();
        initRecyclerView();
        initPresenter();
        // The first load runs after the presenter is attached, so its callbacks have a view to
        // reach.
        loadCollections();
    }

    private void initToolbar() {
        super.setupBackToolbar(R.string.my_collection, 0, null, 0, null);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(MyCollectionActivity.this,
                OrientationHelper.VERTICAL, false));
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * The null check keeps a second call from creating and attaching another presenter.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new CollectionPresenter();
            presenter.attachView(this);
        }
    }

    private void loadCollections() {
        presenter.loadCollections(page);
    }

    @Override
    public void onLoadMore() {
        page = 2;
        loadCollections();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Replaces the whole list and builds a fresh adapter for it, then sets the loading layout's
     * status to 0.
     */
    @Override
    public void setData(List<Collection> collectionsList) {
        collections = collectionsList;
        adapter = new MyCollectionItemAdapter(MyCollectionActivity.this, collections);
        mRecyclerView.setAdapter(adapter);
        loadingLayout.setStatus(0);
    }

    /**
     * Only the appended range is reported, so existing rows are not rebound. Example: with 10
     * items and 5 new ones, start is 10 and positions 10 to 14 are announced as inserted. setData
     * must have run first, because collections and adapter are created there.
     */
    @Override
    public void addData(List<Collection> collectionList) {
        int start = collections.size();
        collections.addAll(collectionList);
        adapter.notifyItemRangeInserted(start, collectionList.size());
    }

    /**
     * Besides stopping the indicators, this disables load-more so the swipe requests no further
     * page.
     */
    @Override
    public void onNoMoreData() {
        stopRefreshing();
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void finishRefresh() {
        stopRefreshing();
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public List<Collection> getList() {
        return collections;
    }

    @Override
    public void onNotLogin() {
        openActivity(LoginActivity.class, false);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached from this view and the field cleared once the activity is
        // destroyed.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    private void stopRefreshing() {
        // Returns early when the layout field is null, which is the state the binding's unbind
        // leaves behind.
        if (mSwipeToLoadLayout == null) return;
        // Each indicator is stopped only if it is running, so one method serves both the refresh
        // path and the load-more path.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }
}
