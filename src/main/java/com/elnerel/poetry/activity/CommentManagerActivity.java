/*
 * Shows the user's comments in a paged list. The activity owns the RecyclerView, SwipeToLoadLayout
 * and LoadingLayout, and hands them to CommentListPresenter through the
 * ReciteListView.ReciteListContent getters; the presenter loads the comments into them. onCreate
 * builds the views, attaches the presenter and starts the first load. Load-more gestures then ask
 * the presenter for more, and onDestroy stops any request and detaches it.
 */
package com.elnerel.poetry.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.dialog.DividerDecoration;
import com.elnerel.poetry.presenter.CommentListPresenter;
import com.elnerel.poetry.view.ReciteListView;
import com.elnerel.poetry.widget.LoadingLayout;

/**
 * 评论管理
 */
public class CommentManagerActivity extends BaseActivity implements OnLoadMoreListener, ReciteListView.ReciteListContent {

    private RecyclerView mRecyclerView;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private LoadingLayout loadingLayout;

    private CommentListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_comment_manager);
        super.onCreate(savedInstanceState);
        super.setupBackToolbar(R.string.me_comments, 0, null, 0, null);
        initView();
        presenter = new CommentListPresenter();
        // The view is attached before the first loadComments call, so the presenter can reach the
        // getters below when results come back.
        presenter.attachView(this);
        presenter.loadComments();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
        // The list is a vertical, non-reversed list, with a divider between rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerDecoration(this, 0));
        // Only load-more is wired here; no refresh listener is set, so this activity handles no
        // pull-down gesture.
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMore() {
        // Each load-more request calls the same loadComments as the first load in onCreate.
        presenter.loadComments();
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
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the Context the presenter uses.
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null make sure cancel and detach run at most once for
        // this presenter.
        if (presenter != null) {
            // The pending request is cancelled before detaching, so a late reply is not delivered
            // to a view that is being destroyed.
            presenter.cancelRequest();
            presenter.detachView();
            presenter = null;
        }
    }
}
