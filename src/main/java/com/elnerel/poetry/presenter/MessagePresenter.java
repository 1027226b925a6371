/*
 * Loads the logged-in user's messages into a list view, paging by the id of the last message
 * shown. Mode 2 requests the page after the view's last message, falling back to mode 0 with
 * lastid 0 when the list is null or empty. In the result, mode 0 sets the empty status or replaces
 * the data, and mode 2 with no messages calls onNoMoreData and appends a null end marker. Every
 * other result is appended. Errors go to ErrorHandler with a retry that repeats the same mode.
 */
package com.elnerel.poetry.presenter;

import android.view.View;

import com.elnerel.poetry.entity.Message;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.remote.MessageApi;
import com.elnerel.poetry.remote.MessageApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.view.CommentListView;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class MessagePresenter extends CommentListView.CommentBasePresenter<CommentListView.CommentListContent<Message>> {
    /**
     * Holds the latest request's subscription. This class defines no method that disposes it, so
     * cancelling falls to code that reads this public field.
     */
    public Disposable disposable;

    private MessageApi messageApi = new MessageApiImpl();

    public void loadMessages(int mode) {
        final String token = UserSession.getToken();

        if (token != null) {
            int lastId = 0;

            if (mode == 2) {
                if (getView().getList() != null && getView().getList().size() > 0) {
                    // For example, if the last shown message has id 42, the request sends "42"
                    // both as the signed lastid parameter and as the API argument.
                    lastId = getView().getList().get(getView().getList().size() - 1).getMessageid();
                } else {
                    mode = 0;
                }
            }

            Map<String, String> parameter = new HashMap<>();
            parameter.put("lastid", String.valueOf(lastId));

            Map<String, String> headers = SignUtils.sign(parameter);
            headers.put("Authorization", token);

            // A final copy is needed because mode may be reset to 0 above, and both the result
            // handler and the retry capture it.
            final int loadMode = mode;
            messageApi.getMessages(lastId, headers, new BaseObserver(getView().getContext()) {

                @Override
                public void onNext(Object o) {
                    handleResult((Result) o);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    disposable = d;
                }

                public void handleResult(Result<List<Message>> obj) {
                    List<Message> messages = obj.getData();
                    getView().finishRefresh();

                    if (loadMode == 0 && messages.size() == 0) {
                        getView().getLoadingLayout().setStatus(1);
                    } else if (loadMode == 0 && messages.size() > 0) {
                        getView().getLoadingLayout().setStatus(0);
                        getView().setData(messages);
                    } else if (loadMode == 2 && messages.size() == 0) {
                        getView().onNoMoreData();
                        // A null item is appended as the end-of-list footer, and the adapter is
                        // notified at its last position.
                        getView().getList().add(null);
                        getView().getAdapter().notifyItemInserted(getView().getAdapter().getItemCount() - 1);
                    } else {
                        getView().addData(messages);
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
                            // Retry reuses loadMode, so a failed load-more recomputes lastId from
                            // the view's current list.
                            loadMessages(loadMode);
                        }
                    });
                }
            });
        } else {
            getView().onNotLogin();
        }
    }
}
