/*
 * Declares account operations that return nothing and report outcomes asynchronously to an RxJava
 * Observer.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.retrofit.Result;

import io.reactivex.Observer;

import java.util.Map;

public interface LoginApi {

    /**
     * The only operation that sends a body and receives a typed LoginUser.
     */
    void login(Map<String, String> body, Map<String, String> headers, Observer<Result<LoginUser>> callback);

    void logout(Map<String, String> headers, Observer<Result> callback);

    void register(Map<String, String> headers, Observer<Result> callback);
}
