/*
 * Declares user-profile lookups that deliver a Result-wrapped UserInfo to an RxJava Observer.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.UserInfo;
import com.elnerel.poetry.retrofit.Result;

import io.reactivex.Observer;

import java.util.Map;

public interface UserInfoApi {

    void getCurrentUserInfo(Map<String, String> headers, Observer<Result<UserInfo>> callback);

    /**
     * Selects the user by numeric id.
     */
    void getUserInfo(int id, Map<String, String> map, Observer<Result<UserInfo>> callback);
}
