/*
 * Pages through the signed-in user's notices into a ReplyListContent view. Only lastid is signed
 * and sent, and the user is identified solely by the Authorization token. Unlike the other list
 * presenters here, finishRefresh is called from onError and onComplete rather than from the result
 * handler. On success the refresh therefore ends after the page has been applied.
 */
package com.elnerel.poetry.presenter;

import android.view.View;

import com.elnerel.poetry.view.ReplyListView.ReplyBasePresenter;
import com.elnerel.poetry.view.ReplyListView.ReplyListContent;
import com.elnerel.poetry.entity.Notice;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.remote.NoticeApi;
import com.elnerel.poetry.remote.NoticeApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class NoticePresenter extends ReplyBasePresenter<ReplyListContent<Notice>> {

    private NoticeApi noticeRepository;
    public Disposable disposable;

    public NoticePresenter() {
        noticeRepository = new NoticeApiImpl();
    }

    // type 0 loads the first page, type 2 loads the page after the last loaded item
    public void loadNotices(int type) {
        String token = UserSession.getToken();
        // With no token nothing is requested and the view gets onNotLogin.
        if(token != null) {
            int lastId = 0;
            // Type 2 with no loaded notices falls back to a first-page load with lastId 0.
            if(type == 2) {
                if(getView().getList() != null && getView().getList().size() > 0) {
                    // The cursor is the notice id of the last loaded item.
                    lastId = getView().getList().get(getView().getList().size()-1).getNoticeid();
                } else {
                    type = 0;
                }
            }
            Map<String, String> params = new HashMap<>();
            params.put("lastid", String.valueOf(lastId));
            Map<String, String> headers = SignUtils.sign(params);
            headers.put("Authorization", token);

            // The type after any downgrade, used for both branching and retry.
            final int loadType = type;
            noticeRepository.getNotices(lastId, headers, new BaseObserver(getView().getContext()) {

                @Override
                public void onNext(Object result) {
                    handleResult((Result<List<Notice>>) result);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    NoticePresenter.this.disposable = d;
                }

                @SuppressWarnings("unchecked")
                public void handleResult(Result<List<Notice>> result) {
                    List<Notice> notices = result.getData();
                    // Type 0 replaces the data or shows status 1 when empty; type 2 appends, or on
                    // an empty page signals no more data and appends a null entry.
                    if(loadType == 0 && notices.size() == 0) {
                        getView().getLoadingLayout().setStatus(1);
                    } else if(loadType == 0 && notices.size() > 0) {
                        getView().getLoadingLayout().setStatus(0);
                        getView().setData(notices);
                    } else if(loadType == 2 && notices.size() == 0) {
                        getView().onNoMoreData();
                        getView().getList().add(null);
                        getView().getAdapter().notifyItemInserted(getView().getAdapter().getItemCount() - 1);
                    } else {
                        getView().addData(notices);
                    }
                }

                @Override
                public void onError(final Throwable e) {
                    getView().finishRefresh();
                    final LoadingLayout layout = NoticePresenter.this.getView().getLoadingLayout();
                    ErrorHandler.handleLoadingError(layout, e, new LoadingLayout.RetryListener() {
                        @Override
                        public void onRetry(View v) {
                            // Retry sets status 4 and reloads with the same type.
                            layout.setStatus(4);
                            loadNotices(loadType);
                        }
                    });
                }

                @Override
                public void onComplete() {
                    getView().finishRefresh();
                }
            });
        } else {
            getView().onNotLogin();
        }
    }
}
