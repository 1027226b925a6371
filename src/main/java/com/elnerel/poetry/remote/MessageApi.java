/*
 * Declares listing messages, sending one without a caller callback, and reading back the
 * Disposable of the last send.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Message;
import com.elnerel.poetry.retrofit.Result;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public interface MessageApi {
    void getMessages(int lastId, Map<String, String> map, Observer<Result<List<Message>>> callback);

    void sendMessage(Map<String, String> map, Map<String, String> headers);

    /**
     * Lets a caller cancel or inspect the subscription that sendMessage opens, since that method
     * takes no Observer.
     */
    Disposable getDisposable();
}
