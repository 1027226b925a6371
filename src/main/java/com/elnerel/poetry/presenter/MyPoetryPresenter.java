/*
 * Lists the poems the signed-in user has written, page by page, and deletes them. loadPoetries
 * uses the last item's poetry id as the lastid cursor and signs userid and lastid without an
 * Authorization header. It then places the result into the ProgressListContent view according to
 * the load type. deletePoetry needs a token, signs poetryid, adds Authorization, and reports the
 * outcome through onDeleteResult. Both requests write the same public disposable field, so it
 * holds whichever subscribed last.
 */
package com.elnerel.poetry.presenter;

import android.view.View;

import com.elnerel.poetry.view.ProgressListView.ProgressListBasePresenter;
import com.elnerel.poetry.view.ProgressListView.ProgressListContent;
import com.elnerel.poetry.entity.Poetry;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.remote.PoetryApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class MyPoetryPresenter extends ProgressListBasePresenter<ProgressListContent<Poetry>> {

    private PoetryApiImpl poetryRepository;
    public Disposable disposable;

    public MyPoetryPresenter() {
        poetryRepository = new PoetryApiImpl();
    }

    // type 0 loads the first page, type 2 loads the page after the last loaded item
    public void loadPoetries(int type) {
        // When signed out this returns silently and the view is left unchanged.
        if(!UserSession.isLoggedIn()) return;
        final int userId = UserSession.getUserId();
        int lastId = 0;
        // Type 2 with a null or empty list becomes a first-page load with lastId 0.
        if(type == 2) {
            if(getView().getList() != null && getView().getList().size() > 0) {
                lastId = getView().getList().get(getView().getList().size()-1).getPoetryid();
            } else {
                type = 0;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(userId));
        params.put("lastid", String.valueOf(lastId));
        Map<String, String> headers = SignUtils.sign(params);
        // Holds the type after any downgrade, for both result handling and retry.
        final int loadType = type;
        poetryRepository.getPoetriesByAuthor(userId, lastId, headers, new BaseObserver(getView().getContext()) {
            @Override
            public void onNext(Object result) {
                handleResult((Result<List<Poetry>>) result);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                MyPoetryPresenter.this.disposable = d;
            }

            @SuppressWarnings("unchecked")
            public void handleResult(Result<List<Poetry>> result) {
                List<Poetry> poetries = result.getData();
                getView().finishRefresh();
                // Type 0 replaces the data or shows status 1 when empty; type 2 appends, or
                // signals no more data when empty.
                if(loadType == 0 && poetries.size() == 0) {
                    getView().getLoadingLayout().setStatus(1);
                } else if(loadType == 0 && poetries.size() > 0) {
                    getView().getLoadingLayout().setStatus(0);
                    getView().setData(poetries);
                } else if(loadType == 2 && poetries.size() == 0) {
                    getView().onNoMoreData();
                    // A null entry marks the end of the list; the adapter is notified at its new
                    // last position.
                    getView().getList().add(null);
                    getView().getAdapter().notifyItemInserted(getView().getAdapter().getItemCount() - 1);
                } else {
                    getView().addData(poetries);
                }
            }

            @Override
            public void onError(final Throwable e) {
                getView().finishRefresh();
                final LoadingLayout layout = getView().getLoadingLayout();
                ErrorHandler.handleLoadingError(layout, e, new LoadingLayout.RetryListener() {
                    @Override
                    public void onRetry(View v) {
                        // Retry sets status 4 and repeats with the same type, recomputing the
                        // cursor from the current list.
                        layout.setStatus(4);
                        loadPoetries(loadType);
                    }
                });
            }
        });
    }

    public void deletePoetry(final int poetryId) {
        // Without a token no request is made and onDeleteResult is never called.
        String token = UserSession.getToken();
        if(token != null) {
            Map<String, String> params = new HashMap<>();
            params.put("poetryid", String.valueOf(poetryId));
            // Only poetryid is signed; the token is added to the headers afterwards.
            Map<String, String> headers = SignUtils.sign(params);
            headers.put("Authorization", token);
            poetryRepository.removePoetry(poetryId, headers, new BaseObserver(getView().getContext()) {
                @Override
                public void onNext(Object result) {
                    handleDelete((Result) result);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    MyPoetryPresenter.this.disposable = d;
                }

                public void handleDelete(Result result) {
                    // Any onNext counts as success; the Result body is not inspected.
                    getView().onDeleteResult(true);
                    Map<String, Object> params = new HashMap<>();
                    params.put("delPoetry", true);
                    // Posts event code 6 with a map carrying delPoetry true; PoetryCountPresenter
                    // posts the same code with no map.
                    EventBusHelper.post(6, "\u66f4\u65b0\u5f53\u524d\u7528\u6237\u8bd7\u6b4c\u6570\u91cf", params);
                }

                @Override
                public void onError(Throwable e) {
                    // Failure is reported to the view before the base observer's own error
                    // handling runs.
                    getView().onDeleteResult(false);
                    super.onError(e);
                }
            });
        }
    }

}
