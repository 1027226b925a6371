package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Follow;
import com.elnerel.poetry.retrofit.Result;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public interface FollowApi {

    void getFollowers(int cur_page, String token, Map<String, String> map, Observer<Result<List<Follow>>> callback);

    void getFollowing(int cur_page, String token, Map<String, String> map, Observer<Result<List<Follow>>> callback);

    void follow(String followUserId, int cur_page, Map<String, String> headers, Observer<Result> callback);

    void isFollowing(int id, int cur_page, Map<String, String> headers, Observer<Result<Boolean>> callback);
}
