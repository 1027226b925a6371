/*
 * Fetches messages through a caller's Observer, and sends a message with its own BaseObserver,
 * keeping that subscription's Disposable in a field for getDisposable. A send happens only when
 * the map's userid and pushuserid values differ as strings.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Message;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.retrofit.RetrofitUtils;
import com.elnerel.poetry.retrofit.RxSchedulerHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class MessageApiImpl implements MessageApi {
    /**
     * Set on each subscription in sendMessage and overwritten by the next one; null until a send
     * has subscribed.
     */
    private Disposable disposable;

    @Override
    public void getMessages(int lastId, Map<String, String> query, Observer<Result<List<Message>>> callback) {
        RetrofitUtils.getInstance().getService().getMessages(lastId, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);

    }

    @Override
    public void sendMessage(Map<String, String> map, Map<String, String> headers) {
        // String.valueOf turns a missing key into the text null. So a map lacking both keys
        // compares equal and sends nothing, while one with userid 5 and no pushuserid compares 5
        // to null and sends.
        String commonuserid = String.valueOf(map.get("userid"));
        String commentuserid = String.valueOf(map.get("pushuserid"));

        // No message is sent when both ids belong to the same user
        if (!commonuserid.equals(commentuserid)) {

            RetrofitUtils.getInstance().getService().sendMessage(map, headers)
                    .compose(RxSchedulerHelper.scheduler_io_main())
                    .subscribe(new BaseObserver<Result>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // Stores d after the superclass has handled it, so getDisposable
                            // returns the latest send's subscription.
                            disposable = d;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors go only to BaseObserver's onError; nothing further is done
                            // here.
                            super.onError(e);

                        }
                    });

        }
    }

    @Override
    public Disposable getDisposable() {
        // Returns null if sendMessage has not subscribed yet, for example when every call so far
        // had matching ids.
        return disposable;
    }
}
