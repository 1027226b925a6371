/*
 * Loads the current user's feedback in pages keyed by the id of the last item received, keeping
 * them in a list this presenter owns. Each loadFeedbacks call sends lastId as a signed parameter
 * along with the token header. The response picks one of four outcomes: show the empty status,
 * build the adapter on the first non-empty page, append a null end marker when nothing more comes,
 * or append the page to the existing adapter. Because lastId and the feedbacks list persist across
 * calls, repeated calls page forward. Errors go to ErrorHandler with a retry that requests the
 * same page again.
 */
package com.elnerel.poetry.presenter;

import android.view.View;

import com.elnerel.poetry.adapter.FeedbackAdapter;
import com.elnerel.poetry.entity.Feedback;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.remote.FeedbackApi;
import com.elnerel.poetry.remote.FeedbackApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.view.SearchView;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class FeedbackListPresenter extends SearchView.SearchResultPresenter<SearchView.SearchResultView> {
    private Disposable disposable;
    private FeedbackAdapter adapter;
    private List<Feedback> feedbacks = new ArrayList<>();
    /**
     * Id of the last feedback in the most recent non-empty page; it starts at 0 for the first
     * request. It is only ever advanced, never reset, so this presenter does not restart from the
     * first page.
     */
    private int lastId = 0;
    private FeedbackApi feedbackApi = new FeedbackApiImpl();

    public void loadFeedbacks() {
        final String token = UserSession.getToken();
        if (token != null) {
            Map<String, String> parameter = new HashMap<>();
            parameter.put("lastid", String.valueOf(lastId));

            Map<String, String> headers = SignUtils.sign(parameter);
            headers.put("Authorization", token);

            feedbackApi.getFeedbacks(lastId, headers, new BaseObserver(getView().getContext()) {

                @Override
                public void onNext(Object o) {
                    handleResult((Result) o);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    disposable = d;
                }

                public void handleResult(Result<List<Feedback>> obj) {
                    stopLoadingMore();

                    getView().getLoadingLayout().setStatus(0);

                    List<Feedback> feedbackList = obj.getData();

                    // The branch depends on whether items are already shown and whether the page
                    // is empty. For example, nothing shown and 5 received builds the adapter,
                    // while 10 shown and 0 received marks the end of the list.
                    if (feedbacks.size() == 0 && feedbackList.size() == 0) {
                        getView().getLoadingLayout().setStatus(1);
                    } else if (feedbacks.size() == 0 && feedbackList.size() > 0) {
                        updateLastId(feedbackList);
                        feedbacks.addAll(feedbackList);
                        adapter = new FeedbackAdapter(getView().getContext(), feedbacks);
                        getView().getRecyclerView().setAdapter(adapter);
                    } else if (feedbacks.size() > 0 && feedbackList.size() == 0) {
                        getView().getSwipeToLoadLayout().setLoadMoreEnabled(false);
                        // A null entry after the last item, together with load-more being switched
                        // off, ends the list so a further swipe sends no request. The adapter
                        // therefore receives a null element at its final position.
                        feedbacks.add(null);
                        adapter.notifyItemInserted(adapter.getItemCount() - 1);
                    } else {
                        updateLastId(feedbackList);
                        if (adapter != null) {
                            feedbacks.addAll(feedbackList);
                            // The inserted range starts at the old size: with 10 shown and 5 new,
                            // the list grows to 15 and positions 10 to 14 are announced.
                            adapter.notifyItemRangeInserted(feedbacks.size() - feedbackList.size(), feedbackList.size());
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    stopLoadingMore();

                    final LoadingLayout loadingLayout = getView().getLoadingLayout();

                    ErrorHandler.handleLoadingError(loadingLayout, e, new LoadingLayout.RetryListener() {
                        @Override
                        public void onRetry(View v) {
                            // Retry sets status 4 and reloads with the unchanged lastId, so the
                            // same page is requested again.
                            loadingLayout.setStatus(4);
                            loadFeedbacks();
                        }
                    });
                }
            });
        } else {
            getView().onNotLogin();
        }
    }

    private void stopLoadingMore() {
        if (getView().getSwipeToLoadLayout().isLoadingMore()) {
            getView().getSwipeToLoadLayout().setLoadingMore(false);
        }
    }

    private void updateLastId(List<Feedback> feedbacks) {
        // The next cursor is the id of the last element in the page as the server ordered it. This
        // is only called with non-empty lists, so get never receives index -1.
        lastId = feedbacks.get(feedbacks.size() - 1).getId();
    }

    public void disposeRequest() {
        dispose(disposable);
    }
}
