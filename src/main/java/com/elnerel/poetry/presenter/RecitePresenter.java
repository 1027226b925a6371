/*
 * Lists the signed-in user's recitations page by page and deletes them, following the same cursor
 * pattern as the other list presenters. loadRecites sends the last item's recite id as lastid and
 * signs userid and lastid without an Authorization header. It then fills the ProgressContent view
 * by load type. deleteRecite needs a token, signs reciteid and adds Authorization. On success it
 * posts event code 7 with a delRecite flag. Both requests store their subscription in the one
 * public disposable field.
 */
package com.elnerel.poetry.presenter;

import android.view.View;

import com.elnerel.poetry.view.ProgressView.ProgressBasePresenter;
import com.elnerel.poetry.view.ProgressView.ProgressContent;
import com.elnerel.poetry.entity.Recite;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.remote.ReciteApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class RecitePresenter extends ProgressBasePresenter<ProgressContent<Recite>> {

    private ReciteApiImpl reciteRepository;
    public Disposable disposable;

    public RecitePresenter() {
        reciteRepository = new ReciteApiImpl();
    }

    // type 0 loads the first page, type 2 loads the page after the last loaded item
    public void loadRecites(int type) {
        // When signed out this returns without touching the view.
        if(!UserSession.isLoggedIn()) return;
        final int userId = UserSession.getUserId();

        int lastId = 0;
        // Type 2 against a null or empty list is downgraded to a first-page load with lastId 0.
        if(type == 2) {
            if(getView().getList() != null && getView().getList().size() > 0) {
                // The cursor is the recite id of the last loaded item; if it is 40, the request
                // sends lastid "40".
                lastId = getView().getList().get(getView().getList().size()-1).getReciteid();
            } else {
                type = 0;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(userId));
        params.put("lastid", String.valueOf(lastId));
        Map<String, String> headers = SignUtils.sign(params);
        // The type after any downgrade, shared by result handling and retry.
        final int loadType = type;
        reciteRepository.getReciteListByPage(userId, lastId, headers, new BaseObserver(getView().getContext()) {
            @Override
            public void onNext(Object result) {
                handleResult((Result<List<Recite>>) result);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                RecitePresenter.this.disposable = d;
            }

            @SuppressWarnings("unchecked")
            public void handleResult(Result<List<Recite>> result) {
                List<Recite> recites = result.getData();
                getView().finishRefresh();
                // Type 0 replaces the data or shows status 1 when empty; type 2 appends, or on an
                // empty page signals no more data.
                if(loadType == 0 && recites.size() == 0) {
                    getView().getLoadingLayout().setStatus(1);
                } else if(loadType == 0 && recites.size() > 0) {
                    getView().getLoadingLayout().setStatus(0);
                    getView().setData(recites);
                } else if(loadType == 2 && recites.size() == 0) {
                    getView().onNoMoreData();
                    // A null entry is appended to mark the end, and the adapter is notified at its
                    // last position.
                    getView().getList().add(null);
                    getView().getAdapter().notifyItemInserted(getView().getAdapter().getItemCount() - 1);
                } else {
                    getView().addData(recites);
                }
            }

            @Override
            public void onError(final Throwable e) {
                getView().finishRefresh();
                final LoadingLayout layout = getView().getLoadingLayout();
                ErrorHandler.handleLoadingError(layout, e, new LoadingLayout.RetryListener() {
                    @Override
                    public void onRetry(View v) {
                        // Retry sets status 4 and reloads with the same type, so a type 2 retry
                        // reads the cursor from the current list.
                        layout.setStatus(4);
                        loadRecites(loadType);
                    }
                });
            }
        });
    }

    public void deleteRecite(int reciteId) {
        String token = UserSession.getToken();
        // With no token the delete is skipped and onDeleteResult is never called.
        if(token != null) {
            Map<String, String> params = new HashMap<>();
            params.put("reciteid", String.valueOf(reciteId));
            // The signature covers only reciteid; the token is added afterwards.
            Map<String, String> headers = SignUtils.sign(params);
            headers.put("Authorization", token);
            reciteRepository.removeRecite(reciteId, headers, new BaseObserver(getView().getContext()) {
                @Override
                public void onNext(Object result) {
                    handleDelete((Result) result);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    RecitePresenter.this.disposable = d;
                }

                public void handleDelete(Result result) {
                    // Any onNext is treated as a successful delete; the Result is not inspected.
                    getView().onDeleteResult(true);
                    Map<String, Object> params = new HashMap<>();
                    params.put("delRecite", true);
                    // Posts event code 7 with a map carrying delRecite true.
                    EventBusHelper.post(7, "\u66f4\u65b0\u5f53\u524d\u7528\u6237\u6717\u8bf5\u6570\u91cf", params);
                }

                @Override
                public void onError(Throwable e) {
                    // The view hears of the failure first, then the base observer handles the
                    // error.
                    getView().onDeleteResult(false);
                    super.onError(e);
                }
            });
        }
    }

}
