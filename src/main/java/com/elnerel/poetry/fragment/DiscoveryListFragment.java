/*
 * Lists one discovery category, chosen by the discoveryType argument, using two RecyclerViews: a
 * three-column grid and a vertical divided list inside a SwipeToLoadLayout. A DiscoveryPresenter
 * is created with each view, asked to load the category on lazyLoad and on each load-more, and
 * released in onDestroyView. The presenter gets the grid from getRecyclerView and the vertical
 * list from getHeaderRecyclerView.
 */
package com.elnerel.poetry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.elnerel.poetry.dialog.GridSpacingItemDecoration;
import com.elnerel.poetry.presenter.DiscoveryPresenter;
import com.elnerel.poetry.view.PoetryListView;
import com.elnerel.poetry.widget.LoadingLayout;

public class DiscoveryListFragment extends BaseFragment implements
        OnLoadMoreListener,
        PoetryListView.PoetryListContent{
    @BindView(R.id.recycler_dis_sub)
    RecyclerView recycler_dis_sub;
    @BindView(R.id.swipe_target)
    RecyclerView recycler_dis_list;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    /**
     * Read from the arguments in onCreate; stays 0 when no arguments were set.
     */
    private int discoveryType;
    private DiscoveryPresenter presenter;

    public static DiscoveryListFragment newInstance(int discoveryType) {
        DiscoveryListFragment fragment = new DiscoveryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("discoveryType", discoveryType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(null != getArguments()) {
            discoveryType = getArguments().getInt("discoveryType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutId(R.layout.fragment_discovery_list);
        // Created with each view; onDestroyView releases it, so a recreated view gets a new
        // presenter.
        initPresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new DiscoveryPresenter();
            presenter.attachView(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initRecyclerViews();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initRecyclerViews() {
        recycler_dis_sub.addItemDecoration(new GridSpacingItemDecoration(3, 44, false));
        // The span count of 3 matches the column count given to the spacing decoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recycler_dis_sub.setLayoutManager(gridLayoutManager);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_dis_list.setLayoutManager(linearLayoutManager);
        recycler_dis_list.addItemDecoration(new DividerDecoration(getContext(), 0));
        // Only a load-more listener is set; no refresh listener is registered here.
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void lazyLoad() {
        // The guard recreates the presenter if it was released in onDestroyView, so the load call
        // never hits null.
        initPresenter();
        presenter.loadDiscoveries(discoveryType);
    }

    @Override
    public void onLoadMore() {
        initPresenter();
        // Same call as lazyLoad; whether it fetches a further page depends on the presenter.
        presenter.loadDiscoveries(discoveryType);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view rather than in onDestroy, so no request outlives the views it
        // would fill.
        releasePresenter();
    }

    private void releasePresenter() {
        if (presenter != null) {
            // The pending request is cancelled before the reference is dropped.
            presenter.cancelRequest();
            presenter = null;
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
        // Returns the three-column grid view.
        return recycler_dis_sub;
    }

    @Override
    public RecyclerView getHeaderRecyclerView() {
        // Returns the vertical list inside the swipe layout.
        return recycler_dis_list;
    }
}
