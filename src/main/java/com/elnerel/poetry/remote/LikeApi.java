/*
 * Declares liking from a map with headers and a boolean liked check on an object, both answered
 * through an Observer.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.retrofit.Result;

import io.reactivex.Observer;

import java.util.Map;

public interface LikeApi {

    void like(Map<String, String> map, Map<String, String> headers, Observer<Result> callback);

    void isLiked(int userId, int oid, int type, Map<String, String> headers, Observer<Result<Boolean>> callback);
}
