/*
 * Declares follow operations: two lists taking a String lastTime, a follow call and a boolean
 * check, each answering through a supplied Observer.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Follow;
import com.elnerel.poetry.retrofit.Result;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public interface FollowApi {

    void getFollowers(int userId, String lastTime, Map<String, String> map, Observer<Result<List<Follow>>> callback);

    void getFollowing(int userId, String lastTime, Map<String, String> map, Observer<Result<List<Follow>>> callback);

    /**
     * isFollow is a String, not a boolean; it reaches the service unchanged, so its accepted
     * values are set by the service.
     */
    void follow(String isFollow, int subUserId, Map<String, String> headers, Observer<Result> callback);

    void isFollowing(int userId, int subUserId, Map<String, String> headers, Observer<Result<Boolean>> callback);
}
