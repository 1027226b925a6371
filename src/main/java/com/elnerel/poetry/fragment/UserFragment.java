/*
 * Shows one user's recites, poetries or follows in a load-more list, chosen by the type and user
 * id passed to newInstance. onCreate reads those arguments and builds the presenter, and the bound
 * views are configured after the base class's onViewCreated. lazyLoad and load-more both go
 * through loadData, whose switch picks the presenter call.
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
import com.elnerel.poetry.dialog.DividerDecoration;
import com.elnerel.poetry.presenter.UserPresenter;
import com.elnerel.poetry.view.UserProfileView;
import com.elnerel.poetry.widget.LoadingLayout;

public class UserFragment extends BaseFragment implements OnLoadMoreListener, UserProfileView.UserProfileListContent {

    /**
     * Filled from the view by UserFragment_ViewBinding and cleared by its unbind.
     */
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    private UserPresenter presenter;

    private int userType;
    private int userId;

    /**
     * Stores both values as arguments under type and userId, so they survive the fragment being
     * recreated and are read back in onCreate.
     */
    public static UserFragment newInstance(int userType, int userId) {
        UserFragment userFragment = new UserFragment();
        Bundle args = new Bundle();
        args.putInt("type", userType);
        args.putInt("userId", userId);
        userFragment.setArguments(args);
        return userFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay 0, so loadData falls through to loadFollows for user
        // id 0.
        if (getArguments() != null) {
            userType = getArguments().getInt("type");
            userId = getArguments().getInt("userId");
        }
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setLayoutId(R.layout.fragment_list);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView uses the bound fields, which must already be set when it runs.
        initView();
    }


    private void initPresenter() {
        if (presenter == null) {
            presenter = new UserPresenter();
            presenter.attachView(this);
        }
    }

    private void initView() {
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerDecoration(getContext(), 0));
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    private void loadData() {
        // Type 1 loads recites and type 2 poetries; any other value, such as 0 or 3, loads
        // follows. For example, newInstance(2, 15) leads to loadPoetries(15).
        switch (userType) {
            case 1:
                presenter.loadRecites(userId);
                break;
            case 2:
                presenter.loadPoetries(userId);
                break;
            default:
                presenter.loadFollows(userId);
        }
    }

    /**
     * Accessors required by UserProfileListContent; they return the bound views, or null after
     * unbind.
     */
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
}
