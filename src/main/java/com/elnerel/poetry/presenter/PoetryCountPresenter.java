/*
 * Sends caller-built poem parameters through PoetryApi.addPoetry and passes the count in the
 * response to a PoetryProgressContent view. The params map is signed as given, and the session
 * token is added as Authorization. The subscription is kept so cancelRequest can dispose it.
 */
package com.elnerel.poetry.presenter;

import com.elnerel.poetry.view.PoetryDetailView.PoetryDetailBasePresenter;
import com.elnerel.poetry.view.PoetryDetailView.PoetryProgressContent;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.remote.PoetryApi;
import com.elnerel.poetry.remote.PoetryApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;

import java.util.Map;

import io.reactivex.disposables.Disposable;

public class PoetryCountPresenter extends PoetryDetailBasePresenter<PoetryProgressContent> {

    private Disposable disposable;
    private PoetryApi countRepository;

    public PoetryCountPresenter() {
        countRepository = new PoetryApiImpl();
    }

    public void updatePoetryCount(Map<String, String> params) {
        String token = UserSession.getToken();
        // Without a token nothing is sent and the view gets no update.
        if(token != null) {
            Map<String, String> headers = SignUtils.sign(params);
            headers.put("Authorization", token);
            countRepository.addPoetry(params, headers, new BaseObserver(getView().getContext()) {
                @Override
                public void onNext(Object result) {
                    handleCount((Result) result);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    PoetryCountPresenter.this.disposable = d;
                }

                public void handleCount(Result result) {
                    // The data is turned into a string, parsed as a Double and truncated: 12.0
                    // becomes "12.0" and then 12. A non-numeric value throws
                    // NumberFormatException.
                    int count = new Double(String.valueOf(result.getData())).intValue();
                    getView().updateProgress(true, count);
                    // Posts event code 6, the same code MyPoetryPresenter posts after a delete,
                    // here with no map.
                    EventBusHelper.post(6, "\u66f4\u65b0\u5f53\u524d\u7528\u6237\u8bd7\u6b4c\u6570\u91cf");
                }

                @Override
                public void onError(Throwable e) {
                    // The view is told of failure with a count of 0 before the base observer
                    // handles the error.
                    getView().updateProgress(false, 0);
                    super.onError(e);
                }
            });
        }
    }

    public void cancelRequest() {
        dispose(disposable);
    }
}
