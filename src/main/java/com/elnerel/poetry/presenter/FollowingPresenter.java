/*
 * Pages through the users the signed-in user follows, keeping the loaded list and its adapter
 * inside the presenter rather than in the view. Each non-empty page moves the lastTime cursor to
 * the createtime of its last item. reset clears the list, drops the adapter and puts the cursor
 * back to "0", so the next loadData builds a fresh adapter. The request is signed but carries no
 * Authorization header. The latest subscription is kept so cancelRequest can dispose it.
 */
package com.elnerel.poetry.presenter;

import android.view.View;

import com.elnerel.poetry.adapter.MyFollowAdapter;
import com.elnerel.poetry.view.SwipeListView.SwipeBasePresenter;
import com.elnerel.poetry.view.SwipeListView.SwipeListContent;
import com.elnerel.poetry.entity.Follow;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.remote.FollowApi;
import com.elnerel.poetry.remote.FollowApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class FollowingPresenter extends SwipeBasePresenter<SwipeListContent> {

    /**
     * Once the adapter exists it is built over this same list, so rows appear by appending here
     * and then notifying the adapter.
     */
    private List<Follow> follows = new ArrayList<>();
    private FollowApi followRepository;
    private Disposable disposable;
    /**
     * Paging cursor sent as lasttime; "0" requests the first page.
     */
    private String lastTime = "0";
    private MyFollowAdapter adapter;

    public FollowingPresenter() {
        followRepository = new FollowApiImpl();
    }

    public void loadData() {
        int userId = UserSession.getUserId();
        // A user id of 0 is treated as signed out: nothing is loaded and the view is not told.
        if (userId != 0) {
            loadFollows(userId);
        }
    }

    private void loadFollows(final int userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(userId));
        params.put("lasttime", lastTime);
        Map<String, String> headers = SignUtils.sign(params);
        followRepository.getFollowing(userId, lastTime, headers, new BaseObserver(getView().getContext()) {
            @Override
            public void onNext(Object result) {
                handleResult((Result<List<Follow>>) result);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                FollowingPresenter.this.disposable = d;
            }

            @SuppressWarnings("unchecked")
            public void handleResult(Result<List<Follow>> result) {
                getView().getSwipeToLoadLayout().setLoadingMore(false);
                List<Follow> data = result.getData();
                // The branch depends on whether anything was loaded before, not on the kind of
                // request.
                if(follows.size() == 0 && data.size() == 0) {
                    getView().getLoadingLayout().setStatus(1);
                } else if(follows.size() == 0 && data.size() > 0) {
                    getView().getLoadingLayout().setStatus(0);
                    updateLastTime(data);
                    follows.addAll(data);
                    // The adapter is only created on the first non-empty page.
                    adapter = new MyFollowAdapter(getView().getContext(), follows);
                    getView().getRecyclerView().setAdapter(adapter);
                } else if(follows.size() > 0 && data.size() == 0) {
                    // An empty later page turns off load-more until reset re-enables it, and a
                    // null entry is appended at the end.
                    getView().getSwipeToLoadLayout().setLoadMoreEnabled(false);
                    follows.add(null);
                    adapter.notifyItemInserted(adapter.getItemCount() - 1);
                } else {
                    updateLastTime(data);
                    follows.addAll(data);
                    // No adapter exists if the first response arrived while follows was still
                    // empty in another branch, so the null check guards this notify.
                    if(adapter != null) {
                        // The insertion range starts at the old size: with 20 rows held and 10
                        // arriving, it notifies 10 rows from position 20.
                        adapter.notifyItemRangeInserted(follows.size() - data.size(), data.size());
                    }
                }
            }

            @Override
            public void onError(final Throwable e) {
                getView().getSwipeToLoadLayout().setLoadingMore(false);
                final LoadingLayout layout = getView().getLoadingLayout();
                ErrorHandler.handleLoadingError(layout, e, new LoadingLayout.RetryListener() {
                    @Override
                    public void onRetry(View v) {
                        layout.setStatus(4);
                        // Retry reuses the user id and the current lastTime, which only changes
                        // after a successful non-empty page.
                        loadFollows(userId);
                    }
                });
            }
        });
    }

    private void updateLastTime(List<Follow> data) {
        lastTime = data.get(data.size() - 1).getCreatetime();
    }

    public void reset() {
        follows.clear();
        adapter = null;
        lastTime = "0";
        // Re-enables load-more, which an empty later page turns off.
        getView().getSwipeToLoadLayout().setLoadMoreEnabled(true);
    }

    public void cancelRequest() {
        dispose(disposable);
    }

}
