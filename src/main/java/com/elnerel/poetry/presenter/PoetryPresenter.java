/*
 * Loads a poem's details and records a recitation of it for the logged-in user. recordRecite sends
 * the recite map signed with the token. On success it updates the view's progress with the
 * returned count, posts event 7 and sends a type 6 push message built from keys of the same map.
 * loadPoetry needs no token and passes the poem to showPoetry. Both requests add their
 * subscriptions to one CompositeDisposable, and disposeRequest cancels it together with the push
 * API's own disposable.
 */
package com.elnerel.poetry.presenter;

import com.elnerel.poetry.entity.Poetry;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.remote.MessageApi;
import com.elnerel.poetry.remote.MessageApiImpl;
import com.elnerel.poetry.remote.PoetryApi;
import com.elnerel.poetry.remote.PoetryApiImpl;
import com.elnerel.poetry.remote.ReciteApi;
import com.elnerel.poetry.remote.ReciteApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.view.ReciteDetailView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PoetryPresenter extends ReciteDetailView.ReciteDetailBasePresenter<ReciteDetailView.ReciteDetailProgressContent> {

    /**
     * Collects the subscriptions of every request from both methods, so one disposeRequest cancels
     * all pending calls, not only the latest.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    private ReciteApi reciteApi = new ReciteApiImpl();
    private PoetryApi poetryDetailApi = new PoetryApiImpl();
    private MessageApi pushApi = new MessageApiImpl();

    public void recordRecite(final Map<String, String> recite) {
        final String token = UserSession.getToken();

        // Without a token nothing is sent, and the view gets no progress update at all.
        if(token != null) {
            Map<String, String> headers = SignUtils.sign(recite);
            headers.put("Authorization", token);

            reciteApi.submitRecite(recite, headers, new BaseObserver(getView().getContext()) {

                @Override
                public void onNext(Object o) {
                    handleResult((Result) o);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    disposable.add(d);
                }

                public void handleResult(Result obj) {
                    // The data goes through its string form into a Double and is truncated to int;
                    // for example, data whose text is "12.0" gives 12. Text that is not numeric
                    // makes the Double constructor throw NumberFormatException.
                    Double count = new Double(String.valueOf(obj.getData()));

                    getView().updateProgress(true, count.intValue());

                    // 更新登录用户总的朗诵数量
                    EventBusHelper.post(7, "\u66f4\u65b0\u5f53\u524d\u7528\u6237\u6717\u8bf5\u6570\u91cf");

                    Map<String, String> message = new HashMap<>();
                    // String.valueOf turns a missing key into the text "null" rather than failing,
                    // so the recite map must carry poetryuserid, poetrytitle, reciteuserid and
                    // recitenickname.
                    message.put("userid", String.valueOf(recite.get("poetryuserid")));
                    message.put("title", String.valueOf(recite.get("poetrytitle")));
                    message.put("type", "6");
                    message.put("pushuserid", String.valueOf(recite.get("reciteuserid")));
                    message.put("pushnickname", String.valueOf(recite.get("recitenickname")));

                    // The push message is signed but gets no Authorization header.
                    Map<String, String> pushHeaders = SignUtils.sign(message);

                    // No observer is passed here; disposeRequest separately cancels the disposable
                    // that the push API keeps for this call.
                    pushApi.sendMessage(message, pushHeaders);
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the view gets progress false with a count of 0 before the default
                    // error handling runs.
                    getView().updateProgress(false, 0);
                    super.onError(e);
                }
            });
        }
    }

    public void disposeRequest() {
        dispose(disposable);
        dispose(pushApi.getDisposable());
    }

    public void loadPoetry(int poetryId) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("poetryid", String.valueOf(poetryId));

        Map<String, String> headers = SignUtils.sign(parameter);

        poetryDetailApi.getPoetry(poetryId, headers, new BaseObserver(getView().getContext()) {

            @Override
            public void onNext(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                disposable.add(d);
            }

            public void handleResult(Result<Poetry> obj) {
                getView().showPoetry(obj.getData());
            }
        });
    }
}
