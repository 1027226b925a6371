/*
 * Shows the user's follow list in a vertical RecyclerView with paged loading through
 * FollowerPresenter, which reports back to this activity as its list view. onCreate sets up the
 * toolbar, the list and the presenter, then asks for the first page with pageState 0. A pull-up
 * load-more sets pageState to 2 and asks again. The presenter hands over a first list through
 * setData and later pages through addData, and ends a load through finishRefresh or onNoMoreData.
 */
package com.elnerel.poetry.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.adapter.FollowAdapter;
import com.elnerel.poetry.entity.Follow;
import com.elnerel.poetry.presenter.FollowerPresenter;
import com.elnerel.poetry.view.AdapterListView;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.List;

public class FollowActivity extends BaseActivity implements OnLoadMoreListener,
        AdapterListView.AdapterListContent<Follow> {

    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    private FollowAdapter adapter;
    private int pageState = 0;
    private static List<Follow> follows;

    private FollowerPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is stored before super.onCreate, so it is already set when the base
        // onCreate runs.
        setLayoutId(R.layout.activity_follow);
        super.onCreate(savedInstanceState);
        initToolbar();
        initRecyclerView();
        initPresenter();
        loadFollows();
    }

    private void loadFollows() {
        presenter.loadFollows(pageState);
    }

    private void initPresenter() {
        // The guard makes sure the presenter is created and attached only once per instance.
        if(presenter == null){
            presenter =  new FollowerPresenter();
            presenter.attachView(this);
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSwipeToLoadLayout.setOnLoadMoreListener(this);

    }

    private void initToolbar() {
        super.setupBackToolbar(R.string.myfollow, 0, null, 0, null);
    }

    private void stopLoadingMore() {
        if(mSwipeToLoadLayout != null && mSwipeToLoadLayout.isLoadingMore()){
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void finishRefresh() {
        stopLoadingMore();
    }

    @Override
    public void setData(List<Follow> follows) {
        this.follows = follows;
        // Each first-page result builds a fresh adapter over the given list, and addData later
        // appends to that same list.
        adapter = new FollowAdapter(this, follows);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void addData(List<Follow> follows) {
        // The insert position is the old size. With 10 rows and 5 new ones, rows 10 to 14 are
        // announced as inserted, so the adapter must be backed by this same list.
        int start = this.follows.size();
        this.follows.addAll(follows);
        adapter.notifyItemRangeInserted(start, follows.size());
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void onNoMoreData() {
        stopLoadingMore();
        // Turning load-more off after the last page stops further pull-up requests.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);

    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public List<Follow> getList() {
        return follows;
    }

    @Override
    public void onLoadMore() {
        // Changes the request mode from the first-load value 0 to 2 before asking for the next
        // page.
        pageState = 2;
        loadFollows();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            // Disposes the presenter's pending request on destroy and clears the reference.
            presenter.disposeRequest();
            presenter = null;
        }
    }

    @Override
    public void onNotLogin() {
        openActivity(LoginActivity.class, false);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
