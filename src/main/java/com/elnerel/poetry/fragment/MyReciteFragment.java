/*
 * Shows the user's own recitations in a RecyclerView with load-more paging, driven by a
 * RecitePresenter attached to this fragment as its view. lazyLoad asks for recitations with 0,
 * which a delete also uses to reload from the first page; onLoadMore asks with 2. The presenter
 * answers through setData, which builds a new adapter, or addData, which appends to the shared
 * list. finishRefresh and onNoMoreData end the loading state, and the latter also disables further
 * paging. onDestroy cancels the presenter's pending work and detaches it.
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

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.adapter.MyReciteAdapter;
import com.elnerel.poetry.dialog.DividerDecoration;
import com.elnerel.poetry.entity.Recite;
import com.elnerel.poetry.presenter.RecitePresenter;
import com.elnerel.poetry.view.ProgressView;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.List;

/**
 * 我的作品：朗诵
 */
public class MyReciteFragment extends BaseFragment implements OnLoadMoreListener, ProgressView.ProgressContent<Recite> {

    /**
     * These ButterKnife-annotated fields must be bound before onViewCreated calls
     * initRecyclerView, which uses two of them.
     */
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.fragment_my_recite)
    FrameLayout fragment_my_recite;

    private RecitePresenter presenter;
    private MyReciteAdapter adapter;
    private List<Recite> recites;

    public static MyReciteFragment newInstance() {
        return new MyReciteFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the presenter once in onCreate keeps it across view recreation; initPresenter
        // skips creation if one already exists.
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setLayoutId(R.layout.fragment_my_recite);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initRecyclerView();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new RecitePresenter();
            presenter.attachView(this);
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Margin 0 makes each divider run the full padded width of the list.
        mRecyclerView.addItemDecoration(new DividerDecoration(getContext(), 0));
        // Paging is load-more only; no refresh listener is registered.
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void lazyLoad() {
        presenter.loadRecites(0);
    }

    @Override
    public void onLoadMore() {
        // 2 asks the presenter for the next page after the rows already loaded.
        presenter.loadRecites(2);
    }

    private void stopLoading() {
        // Returns quietly when called before the layout field has been bound.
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
            // Paging may have been turned off by onNoMoreData, so it is switched back on before
            // reloading.
            mSwipeToLoadLayout.setLoadMoreEnabled(true);
            presenter.loadRecites(0);
        }
    }

    @Override
    public void setData(List<Recite> data) {
        // The adapter receives the same list object that addData later appends to.
        recites = data;
        adapter = new MyReciteAdapter(getContext(), recites, fragment_my_recite, presenter);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void addData(List<Recite> data) {
        // Depends on setData having run. Example: 20 rows plus 5 new ones notifies an insertion of
        // 5 at position 20.
        int start = recites.size();
        recites.addAll(data);
        adapter.notifyItemRangeInserted(start, data.size());
    }

    @Override
    public void finishRefresh() {
        stopLoading();
    }

    @Override
    public void onNoMoreData() {
        stopLoading();
        // Paging stays disabled until a successful delete re-enables it.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    public List<Recite> getList() {
        return recites;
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
            // Cancelling the subscription before detaching stops results from reaching the
            // fragment after it is destroyed.
            presenter.dispose(presenter.disposable);
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }
}
