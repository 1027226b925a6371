/*
 * Shows a vertical list of Message items loaded by a MessagePresenter and loads more items when
 * the user swipes up. The presenter is created before the view is inflated, and onViewCreated sets
 * up the list and starts the first load. The presenter then calls back through CommentListContent:
 * setData installs a new adapter for the first page, addData appends a later page, and
 * onNoMoreData turns further loading off. The list is held in a static field, so every instance
 * reads and writes the same list.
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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.adapter.MessageAdapter;
import com.elnerel.poetry.entity.Message;
import com.elnerel.poetry.presenter.MessagePresenter;
import com.elnerel.poetry.view.CommentListView;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.List;

public class MessageFragment extends BaseFragment
        implements com.aspsine.swipetoloadlayout.OnLoadMoreListener,
        CommentListView.CommentListContent<Message>
{

    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    private MessagePresenter presenter;
    private static List<Message> messages;
    private MessageAdapter adapter;
    /**
     * Passed to loadMessages. It starts at 0 and becomes 2 once the user asks for more, and
     * nothing here sets it back.
     */
    private int loadMode = 0;

    public MessageFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.setLayoutId(R.layout.fragment_message);
        initPresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        loadData();
    }

    /**
     * Creates the presenter again if onDestroyView dropped it, then loads with the current mode,
     * so a load after a swipe-up uses mode 2.
     */
    @Override
    protected void lazyLoad()
    {
        initPresenter();
        presenter.loadMessages(loadMode);
    }

    private void initPresenter()
    {
        if (presenter == null)
        {
            presenter = new MessagePresenter();
            presenter.attachView(this);
        }
    }

    private void initRecyclerView()
    {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false));
        // Only load-more is wired here; no refresh listener is set.
        mSwipeToLoadLayout.setOnLoadMoreListener(this);

    }

    private void loadData()
    {
        presenter.loadMessages(loadMode);
    }

    @Override
    public void onLoadMore()
    {
        loadMode = 2;
        loadData();
    }

    @Override
    public void onDestroyView()
    {
        // The presenter is disposed and nulled before super.onDestroyView runs, and initPresenter
        // makes a new one when it is needed again.
        if (presenter != null)
        {
            presenter.dispose(presenter.disposable);
            presenter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void finishRefresh()
    {
        stopRefreshing();
    }

    @Override
    public void setData(List<Message> data)
    {
        // Each call replaces the list and builds a new adapter instead of updating the old one.
        messages = data;
        adapter = new MessageAdapter(getContext(), messages);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void addData(List<Message> data)
    {
        // setData must have run first, or messages and adapter are null. The inserted range starts
        // at the old size: with 10 items and 5 new ones the size becomes 15, and positions 10 to
        // 14 are reported.
        messages.addAll(data);
        adapter.notifyItemRangeInserted(messages.size() - data.size(), data.size());
    }

    @Override
    public void onNoMoreData()
    {
        stopRefreshing();
        // Turns off the swipe-up trigger, so onLoadMore is not called again for this layout.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
    }

    /**
     * Does nothing when the user is not logged in.
     */
    @Override
    public void onNotLogin()
    {

    }

    @Override
    public RecyclerView.Adapter getAdapter()
    {
        return adapter;
    }

    @Override
    public LoadingLayout getLoadingLayout()
    {
        return loadingLayout;
    }

    @Override
    public List<Message> getList()
    {
        return messages;
    }


    /**
     * The null check makes a callback that arrives after the view fields are cleared do nothing.
     * Refreshing and loading-more are each switched off only if they are on at the time.
     */
    private void stopRefreshing()
    {
        if (mSwipeToLoadLayout != null)
        {
            if (mSwipeToLoadLayout.isRefreshing())
            {
                mSwipeToLoadLayout.setRefreshing(false);
            }
            if (mSwipeToLoadLayout.isLoadingMore())
            {
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        }
    }
}
