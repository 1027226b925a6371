/*
 * Loads the followers of the logged-in user into a list view, paging by the creation time of the
 * last follower shown. loadFollows takes a mode: 2 asks for the page after the view's last item,
 * and otherwise lasttime is "0". A mode of 2 with a null or empty list falls back to 0. In the
 * result, mode 0 sets the empty status or replaces the view's data, and mode 2 with an empty page
 * calls onNoMoreData and appends a null end marker. Every other case appends the page. Errors go
 * to ErrorHandler with a retry that repeats the same mode.
 */
package com.elnerel.poetry.presenter;

import android.view.View;

import com.elnerel.poetry.entity.Follow;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.remote.FollowApi;
import com.elnerel.poetry.remote.FollowApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.view.AdapterListView;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class FollowerPresenter extends AdapterListView.AdapterBasePresenter<AdapterListView.AdapterListContent<Follow>> {
    public Disposable disposable;

    private FollowApi followApi = new FollowApiImpl();

    public void loadFollows(int mode) {
        final String token = UserSession.getToken();

        if (token != null) {
            // The followers requested are those of the logged-in user. The same id is both signed
            // as "userid" and passed to the API, so the two values stay equal.
            final int toUserId = UserSession.getUserId();
            String lasttime = "0";

            // For example, if the last shown follower's createtime is some value T, the request
            // signs and sends lasttime T. If the list is empty, mode becomes 0 and lasttime stays
            // "0".
            if (mode == 2) {
                if(getView().getList() != null && getView().getList().size() > 0) {
                    lasttime = getView().getList().get(getView().getList().size() - 1).getCreatetime();
                } else {
                    mode = 0;
                }
            }

            Map<String, String> parameter = new HashMap<>();
            parameter.put("userid", String.valueOf(toUserId));
            parameter.put("lasttime", lasttime);

            Map<String, String> headers = SignUtils.sign(parameter);
            headers.put("Authorization", token);

            // A final copy is needed because mode may be reassigned above, and both the result
            // handler and the retry capture it.
            final int loadMode = mode;
            followApi.getFollowers(toUserId, lasttime, headers, new BaseObserver(getView().getContext()) {

                @Override
                public void onNext(Object o) {
                    handleResult((Result) o);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    disposable = d;
                }

                public void handleResult(Result<List<Follow>> obj) {
                    List<Follow> follows = obj.getData();
                    getView().finishRefresh();

                    // Only mode 0 fills or empties the whole screen. Any other mode with a
                    // non-empty page, including modes other than 0 and 2, is appended through
                    // addData.
                    if (loadMode == 0 && follows.size() == 0) {
                        getView().getLoadingLayout().setStatus(1);
                    } else if (loadMode == 0 && follows.size() > 0) {
                        getView().getLoadingLayout().setStatus(0);
                        getView().setData(follows);
                    } else if (loadMode == 2 && follows.size() == 0) {
                        getView().onNoMoreData();
                        // A null item is added as the end-of-list footer, and the adapter is
                        // notified of the insertion at its last position.
                        getView().getList().add(null);
                        getView().getAdapter().notifyItemInserted(getView().getAdapter().getItemCount() - 1);
                    } else {
                        getView().addData(follows);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    getView().finishRefresh();

                    final LoadingLayout loadingLayout = getView().getLoadingLayout();

                    ErrorHandler.handleLoadingError(loadingLayout, e, new LoadingLayout.RetryListener() {
                        @Override
                        public void onRetry(View v) {
                            loadingLayout.setStatus(4);
                            // Retry reuses loadMode, so a failed load-more recomputes lasttime
                            // from the view's current list instead of starting over.
                            loadFollows(loadMode);
                        }
                    });
                }
            });
        } else {
            getView().onNotLogin();
        }
    }

    public void disposeRequest() {
        dispose(disposable);
    }
}
