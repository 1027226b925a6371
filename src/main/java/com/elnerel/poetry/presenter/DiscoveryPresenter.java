/*
 * Loads discovery items for one recite type with paging, splitting the first page between two
 * lists. On the first non-empty page, up to three items go to a DiscoverySubAdapter on the main
 * RecyclerView. The rest seed items, which a DiscoveryItemAdapter shows in the header
 * RecyclerView, and later pages are appended to items. The paging cursor depends on the type: type
 * 2 sends a running item count, and other types send the reciteid of the last item. An empty page
 * after data has been loaded ends paging.
 */
package com.elnerel.poetry.presenter;

import android.view.View;

import com.elnerel.poetry.adapter.DiscoveryItemAdapter;
import com.elnerel.poetry.adapter.DiscoverySubAdapter;
import com.elnerel.poetry.view.PoetryListView.PoetryListBasePresenter;
import com.elnerel.poetry.view.PoetryListView.PoetryListContent;
import com.elnerel.poetry.entity.Discovery;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.remote.DiscoveryApi;
import com.elnerel.poetry.remote.DiscoveryApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 获取发现项目列表
 */

public class DiscoveryPresenter extends PoetryListBasePresenter<PoetryListContent>{

    /**
     * Sent as lastid; changes only for types other than 2.
     */
    private String lastId = "0";
    /**
     * Sent as datacountid; grows only for type 2.
     */
    private int dataCount = 0;
    private DiscoveryApi discoveryApi = new DiscoveryApiImpl();
    /**
     * Shared with DiscoveryItemAdapter; it never holds the first three items of the first page.
     */
    private List<Discovery> items = new ArrayList<>();
    private DiscoveryItemAdapter adapter;
    private io.reactivex.disposables.Disposable disposable;

    /**
     * 获取发现项目列表
     */
    public void loadDiscoveries(final int reciteTypeId) {
        Map<String, String> params = new HashMap<>();
        params.put("recitetypeid", String.valueOf(reciteTypeId));
        params.put("lastid", lastId);
        params.put("datacountid", String.valueOf(dataCount));
        Map<String, String> utilParams = SignUtils.sign(params);
        discoveryApi.getDiscoveries(reciteTypeId, lastId, dataCount, utilParams, new BaseObserver(getView().getContext()) {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                super.onSubscribe(d);
                disposable = d;
            }

            @Override
            public void onNext(Object value) {
                onSuccess((Result<List<Discovery>>) value);
            }

            public void onSuccess(Result<List<Discovery>> result) {
                getView().getSwipeToLoadLayout().setLoadingMore(false);

                List<Discovery> data = result.getData();

                // Branches on whether items is empty, not on whether anything is on screen. A
                // first page of 3 or fewer leaves items empty.
                if (items.size() == 0 && data.size() == 0) {
                    getView().getLoadingLayout().setStatus(1);
                } else if (items.size() == 0 && data.size() > 0) {
                    getView().getLoadingLayout().setStatus(0);

                    // updateOffset sees the whole page, so for type 2 dataCount also counts the
                    // items sent to the sub list.
                    updateOffset(reciteTypeId, data);

                    // With 3 or fewer items, the whole page fits the sub list, load-more is
                    // disabled and no item adapter is created.
                    if (data.size() <= 3) {
                        getView().getSwipeToLoadLayout().setLoadMoreEnabled(false);
                        DiscoverySubAdapter subAdapter = new DiscoverySubAdapter(getView().getContext(), data);
                        getView().getRecyclerView().setAdapter(subAdapter);
                    } else {
                        // For example, with 8 items, positions 0 to 2 go to the sub adapter and
                        // positions 3 to 7 (five items) go into items.
                        DiscoverySubAdapter subAdapter = new DiscoverySubAdapter(getView().getContext(), data.subList(0, 3));
                        getView().getRecyclerView().setAdapter(subAdapter );
                        items.addAll(data.subList(3, data.size()));
                        adapter = new DiscoveryItemAdapter(getView().getContext(), items);
                        getView().getHeaderRecyclerView().setAdapter(adapter);
                    }
                } else if (items.size() > 0 && data.size() == 0) {
                    getView().getSwipeToLoadLayout().setLoadMoreEnabled(false);
                    // A null entry is appended as an end row after load-more is turned off.
                    items.add(null);
                    adapter.notifyItemInserted(adapter.getItemCount() - 1);
                } else {
                    updateOffset(reciteTypeId, data);
                    if (adapter != null) {
                        items.addAll(data);
                        // For example, with 5 items and a page of 4, positions 5 to 8 are
                        // reported.
                        adapter.notifyItemRangeInserted(items.size() - data.size(), data.size());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                getView().getSwipeToLoadLayout().setLoadingMore(false);

                final LoadingLayout layout = getView().getLoadingLayout();
                ErrorHandler.handleLoadingError(layout, e, new LoadingLayout.RetryListener() {
                    @Override
                    public void onRetry(View v) {
                        layout.setStatus(4);
                        loadDiscoveries(reciteTypeId);
                    }
                });
            }
        });
    }

    // Type 2 pages by item count, the other types by the last recite id
    private void updateOffset(final int reciteTypeId, List<Discovery> data) {
        if (reciteTypeId == 2) {
            dataCount += data.size();
        } else {
            // Only reached with non-empty pages, so the last index is valid.
            lastId = data.get(data.size() - 1).getReciteid();
        }
    }

    /**
     * 取消订阅
     */
    public void cancelRequest() {
        dispose(disposable);
    }
}
