/*
 * Loads the logged-in user's own comments page by page into a RecyclerView, using lastId, the
 * commentid of the last comment received, as the cursor. Each response is routed by whether the
 * local list and the new page are empty. A first page creates the adapter, later pages are
 * appended, and an empty later page ends paging. Nothing is requested when UserSession has no
 * token. The comments list is shared with the adapter, so it is changed first and the adapter is
 * then notified of the inserted positions.
 */
package com.elnerel.poetry.presenter;

import android.view.View;

import com.elnerel.poetry.adapter.CommentManagerAdapter;
import com.elnerel.poetry.view.ReciteListView.ReciteBasePresenter;
import com.elnerel.poetry.view.ReciteListView.ReciteListContent;
import com.elnerel.poetry.entity.Comment;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.remote.CommentApi;
import com.elnerel.poetry.remote.CommentApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 获取个人诗词评论列表
 */

public class CommentListPresenter extends ReciteBasePresenter<ReciteListContent>{

    /**
     * 0 requests the first page; the value moves forward after each non-empty page.
     */
    private int lastId = 0;
    /**
     * Overwritten by each request, so cancelRequest disposes only the newest subscription.
     */
    public io.reactivex.disposables.Disposable disposable;
    /**
     * This same list instance is handed to CommentManagerAdapter, so entries added here appear
     * once the adapter is notified.
     */
    private List<Comment> comments = new ArrayList<>();
    private CommentManagerAdapter adapter;
    private CommentApi commentApi = new CommentApiImpl();

    /**
     * 获取个人诗词评论列表
     */
    public void loadComments() {
        String token = UserSession.getToken();
        if (token != null) {
            Map<String, String> params = new HashMap<>();
            params.put("lastid", String.valueOf(lastId));
            Map<String, String> utilParams = SignUtils.sign(params);
            // The token is put after sign runs, so it is not among the values passed to sign.
            utilParams.put("Authorization", token);
            commentApi.getMyComments(lastId, utilParams, new BaseObserver(getView().getContext()) {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    super.onSubscribe(d);
                    disposable = d;
                }

                @Override
                public void onNext(Object value) {
                    onSuccess((Result<List<Comment>>) value);
                }

                public void onSuccess(Result<List<Comment>> result) {
                    // Runs first on both success and error, so the pull-up loading indicator stops
                    // whatever the outcome.
                    hideLoadingMore();

                    List<Comment> data = result.getData();
                    // Status 1 is set when nothing has been loaded yet and the first page comes
                    // back empty.
                    if (comments.size() == 0 && data.size() == 0) {
                        getView().getLoadingLayout().setStatus(1);
                    } else if (comments.size() == 0 && data.size() > 0) {
                        getView().getLoadingLayout().setStatus(0);
                        updateLastId(data);
                        comments.addAll(data);
                        adapter = new CommentManagerAdapter(getView().getContext(), comments);
                        getView().getRecyclerView().setAdapter(adapter);
                    } else if (comments.size() > 0 && data.size() == 0) {
                        getView().getSwipeToLoadLayout().setLoadMoreEnabled(false);
                        // A null entry is appended as an end row, and load-more is switched off so
                        // the gesture no longer issues requests.
                        comments.add(null);
                        adapter.notifyItemInserted(adapter.getItemCount() - 1);
                    } else {
                        updateLastId(data);
                        if (adapter != null) {
                           comments.addAll(data);
                           // For example, with 10 comments and a page of 5, the size after addAll
                           // is 15 and positions 10 to 14 are reported.
                           adapter.notifyItemRangeInserted(comments.size() - data.size(), data.size());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    hideLoadingMore();

                    final LoadingLayout layout = getView().getLoadingLayout();
                    ErrorHandler.handleLoadingError(layout, e, new LoadingLayout.RetryListener() {
                        @Override
                        public void onRetry(View v) {
                            layout.setStatus(4);
                            loadComments();
                        }
                    });
                }
            });
        }
    }

    /**
     * 隐藏上拉加载更多
     */
    private void hideLoadingMore() {
        if (getView().getSwipeToLoadLayout().isLoadingMore()) {
            getView().getSwipeToLoadLayout().setLoadingMore(false);
        }
    }

    /**
     * 更新分页控制
     */
    private void updateLastId(List<Comment> data) {
        // Only reached with non-empty pages, so get(size - 1) is in range.
        lastId = data.get(data.size() - 1).getCommentid();
    }

    /**
     * 取消订阅
     */
    public void cancelRequest(){
        dispose(disposable);
    }

}
