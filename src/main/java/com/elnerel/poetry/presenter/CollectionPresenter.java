/*
 * Loads the signed-in user's collections one page at a time from the remote collection API into a
 * FavoriteListContent view. loadCollections takes a cursor from the last item the view already
 * holds and signs the userid and lastid parameters. It adds the session token as the Authorization
 * header and hands the request an observer whose callbacks update the view. The observer stores
 * its Disposable in the public field, so cancelRequest can dispose the request in flight.
 */
package com.elnerel.poetry.presenter;

import android.view.View;

import com.elnerel.poetry.view.FavoriteListView.FavoriteBasePresenter;
import com.elnerel.poetry.view.FavoriteListView.FavoriteListContent;
import com.elnerel.poetry.entity.Collection;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.remote.CollectionApi;
import com.elnerel.poetry.remote.CollectionApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class CollectionPresenter extends FavoriteBasePresenter<FavoriteListContent<Collection>> {

    private CollectionApi collectionRepository;
    /**
     * Each new request overwrites this on subscribe, so it only ever holds the latest
     * subscription.
     */
    public Disposable disposable;

    public CollectionPresenter() {
        collectionRepository = new CollectionApiImpl();
    }

    public void cancelRequest() {
        dispose(disposable);
    }

    // type 0 loads the first page, type 2 loads the page after the last loaded item
    public void loadCollections(int type) {
        String token = UserSession.getToken();
        // With no token nothing is requested and the view is only told through onNotLogin.
        if (token != null) {
            final int userId = UserSession.getUserId();

            int lastId = 0;
            // A next-page request against a null or empty list falls back to a first-page load:
            // type 2 on an empty list sends lastid "0" and its result is handled as type 0.
            if (type == 2) {
                if (getView().getList() != null && getView().getList().size() > 0) {
                    // The cursor is the collect id of the last loaded item; if it is 57, the
                    // request sends lastid "57".
                    lastId = getView().getList().get(getView().getList().size() - 1).getCollectid();
                } else {
                    type = 0;
                }
            }
            Map<String, String> params = new HashMap<>();
            params.put("userid", String.valueOf(userId));
            params.put("lastid", String.valueOf(lastId));
            Map<String, String> headers = SignUtils.sign(params);
            // The token is added after signing, so only userid and lastid are covered by the
            // signature headers.
            headers.put("Authorization", token);

            // Captured after any downgrade, so result handling and retry both use the type that
            // was actually requested.
            final int fetchType = type;
            collectionRepository.getCollections(userId, lastId, headers, new BaseObserver(getView().getContext()) {
                @Override
                public void onNext(Object result) {
                    handleResult((Result<List<Collection>>) result);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    CollectionPresenter.this.disposable = d;
                }

                @SuppressWarnings("unchecked")
                public void handleResult(Result<List<Collection>> result) {
                    List<Collection> data = result.getData();
                    getView().finishRefresh();
                    // A first page replaces the view's data or shows loading status 1 when empty;
                    // a next page appends, or marks the end when it comes back empty.
                    if (fetchType == 0 && data.size() == 0) {
                        getView().getLoadingLayout().setStatus(1);
                    } else if (fetchType == 0 && data.size() > 0) {
                        getView().getLoadingLayout().setStatus(0);
                        getView().setData(data);
                    } else if (fetchType == 2 && data.size() == 0) {
                        getView().onNoMoreData();
                        // A null entry is appended to the view's list after onNoMoreData, and the
                        // adapter is notified of an insertion at its new last position.
                        getView().getList().add(null);
                        getView().getAdapter().notifyItemInserted(getView().getAdapter().getItemCount() - 1);
                    } else {
                        getView().addData(data);
                    }
                }

                @Override
                public void onError(final Throwable e) {
                    getView().finishRefresh();
                    final LoadingLayout layout = getView().getLoadingLayout();
                    ErrorHandler.handleLoadingError(layout, e, new LoadingLayout.RetryListener() {
                        @Override
                        public void onRetry(View v) {
                            // Retry sets loading status 4 and repeats with the same type; for type
                            // 2 the cursor is recomputed from whatever the list holds at that
                            // moment.
                            layout.setStatus(4);
                            loadCollections(fetchType);
                        }
                    });
                }
            });
        } else {
            getView().onNotLogin();
        }
    }
}
