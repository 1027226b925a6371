/*
 * Drives a comment screen for one recite: paged comment loading, deleting and posting a comment,
 * and fetching the recite itself. Paging keeps no cursor of its own. For a load-more, the cursor
 * is read from the commentid of the last item the view already holds. Every request signs its
 * parameters with SignUtils, and the delete and submit actions also need a UserSession token,
 * doing nothing without one. All subscriptions go into one CompositeDisposable, so cancelRequest
 * stops every pending request at once.
 */
package com.elnerel.poetry.presenter;

import com.elnerel.poetry.view.ReciteListView.ReciteContent;
import com.elnerel.poetry.view.ReciteListView.ReciteListPresenter;
import com.elnerel.poetry.entity.Comment;
import com.elnerel.poetry.entity.Recite;
import com.elnerel.poetry.remote.CommentApi;
import com.elnerel.poetry.remote.CommentApiImpl;
import com.elnerel.poetry.remote.ReciteApi;
import com.elnerel.poetry.remote.ReciteApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 评论列表
 */

public class CommentPresenter extends ReciteListPresenter<ReciteContent<Comment>>{

    private CommentApi commentApi = new CommentApiImpl();
    private ReciteApi reciteApi = new ReciteApiImpl();
    /**
     * Collects each request's Disposable, so a single dispose in cancelRequest covers them all.
     */
    public io.reactivex.disposables.CompositeDisposable disposable = new io.reactivex.disposables.CompositeDisposable();

    /**
     * 获取评论列表
     */
    public void loadComments(int loadType, final int reciteId) {
        int lastId = 0;
        // loadType 2 is a load-more. With a null or empty list it falls back to 0, so the response
        // is handled as a first page and lastId stays 0.
        if (loadType == 2) {
            if (getView().getList() == null || getView().getList().size() <= 0) {
                loadType = 0;
            } else {
                // For example, a list ending in commentid 57 requests lastid 57.
                lastId = getView().getList().get(getView().getList().size() - 1).getCommentid();
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("oid", String.valueOf(reciteId));
        params.put("lastid", String.valueOf(lastId));
        Map<String, String> utilParams = SignUtils.sign(params);
        // Copied into a final local so the anonymous observer can read it, since loadType may have
        // been reassigned above.
        final int requestType = loadType;
        commentApi.getComments(reciteId, lastId, utilParams, new BaseObserver(getView().getContext()) {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                super.onSubscribe(d);
                disposable.add(d);
            }

            @Override
            public void onNext(Object value) {
                onSuccess((Result<List<Comment>>) value);
            }

            public void onSuccess(Result<List<Comment>> result) {
                List<Comment> data = result.getData();

                // Called first so the refresh indicator stops, whichever branch follows.
                getView().finishRefresh();

                // Type 0 chooses between status 1 for an empty first page and replacing the list.
                // Type 2 with an empty page reports no more data. Every other case, such as type 2
                // with data or any other type value, appends through addData.
                if (requestType == 0 && data.size() == 0) {
                    getView().getLoadingLayout().setStatus(1);
                } else if (requestType == 0 && data.size() > 0) {
                    getView().getLoadingLayout().setStatus(0);
                    getView().setData(data);
                } else if (requestType == 2 && data.size() == 0) {
                    getView().onNoMoreData();
                    getView().finishLoading();
                } else {
                    getView().addData(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                getView().finishRefresh();
                // super.onError still runs after finishRefresh, so BaseObserver's own error
                // handling applies here too.
                super.onError(e);
            }
        });
    }

    /**
     * 刪除评论
     *
     * @param commentId 评论ID
     */
    public void deleteComment(final int commentId) {
        final String token = UserSession.getToken();
        if (token != null) {
            Map<String, String> params = new HashMap<>();
            params.put("commentid", String.valueOf(commentId));
            Map<String, String> utilParams = SignUtils.sign(params);
            utilParams.put("Authorization", token);
            commentApi.deleteComment(commentId, utilParams, new BaseObserver(getView().getContext()) {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    super.onSubscribe(d);
                    disposable.add(d);
                }

                @Override
                public void onNext(Object value) {
                    onSuccess((Result) value);
                }

                public void onSuccess(Result result) {
                    // Only code 0 calls onDeleteResult(true); other codes make no callback, while
                    // a transport error reports false.
                    if (result.getCode() == 0) {
                        getView().onDeleteResult(true);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    getView().onDeleteResult(false);
                    super.onError(e);
                }

            });
        }
    }

    /**
     * 提交评论
     *
     * @param params 评论内容
     */
    public void submitComment(Map<String, String> params) {
        final String token = UserSession.getToken();
        if (token != null) {
            // The caller's map is signed as given, and the same map is also passed to addComment
            // as the body parameters.
            Map<String, String> utilParams = SignUtils.sign(params);
            utilParams.put("Authorization", token);
            commentApi.addComment(params, utilParams, new BaseObserver(getView().getContext()) {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    super.onSubscribe(d);
                    disposable.add(d);
                }

                @Override
                public void onNext(Object value) {
                    onSuccess((Result) value);
                }

                public void onSuccess(Result result) {
                    // Any non-zero code is reported as failure, the same as a transport error.
                    if (result.getCode() == 0) {
                        getView().onSubmitResult(true);
                    } else {
                        getView().onSubmitResult(false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    getView().onSubmitResult(false);
                    super.onError(e);
                }
            });
        }
    }

    /**
     * 获取诗词信息
     */
    public void loadRecite(String reciteId){
        Map<String, String> params = new HashMap<>();
        params.put("reciteid", reciteId);
        Map<String, String> utilParams = SignUtils.sign(params);
        // With no onError override, failures go only to BaseObserver's handling and showRecite is
        // not called.
        reciteApi.getRecite(reciteId, utilParams,  new BaseObserver(getView().getContext()) {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                super.onSubscribe(d);
                disposable.add(d);
            }

            @Override
            public void onNext(Object value) {
                onSuccess((Result<Recite>) value);
            }

            public void onSuccess(Result<Recite> result) {
                getView().showRecite(result.getData());
            }
        });
    }

    /**
     * 取消订阅
     */
    public void cancelRequest(){
        dispose(disposable);
    }
}
