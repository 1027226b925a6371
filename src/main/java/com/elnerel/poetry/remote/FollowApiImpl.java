/*
 * Implements FollowApi by passing each call to the service from the RetrofitUtils singleton,
 * composing RxSchedulerHelper.scheduler_io_main and subscribing the caller's Observer. It also
 * offers getFollowList, which is not on the interface and so is reachable only through a
 * FollowApiImpl reference.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Follow;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.retrofit.RetrofitUtils;
import com.elnerel.poetry.retrofit.RxSchedulerHelper;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public class FollowApiImpl implements FollowApi {

    @Override
    public void getFollowers(int userId, String lastTime, Map<String, String> query, Observer<Result<List<Follow>>> callback) {

        // userId and lastTime go unchanged to the service's getFollowers; the list arrives through
        // callback.
        RetrofitUtils.getInstance().getService().getFollowers(userId, lastTime, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void getFollowing(int userId, String lastTime, Map<String, String> query, Observer<Result<List<Follow>>> callback) {

        RetrofitUtils.getInstance().getService().getFollowing(userId, lastTime, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    /**
     * Same shape as getFollowers and getFollowing but calls the service's getFollowList; code
     * typed as FollowApi cannot see it.
     */
    public void getFollowList(int userId, String lastTime, Map<String, String> query, Observer<Result<List<Follow>>> callback) {

        RetrofitUtils.getInstance().getService().getFollowList(userId, lastTime, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void follow(String isFollow, int subUserId, Map<String, String> headers, Observer<Result> callback) {

        // isFollow is forwarded as a String without parsing, so whatever the caller gives is sent.
        RetrofitUtils.getInstance().getService().follow(isFollow, subUserId, headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void isFollowing(int userId, int subUserId, Map<String, String> headers, Observer<Result<Boolean>> callback) {

        // Unlike the collection and like checks, the arguments keep their declared order, userId
        // then subUserId.
        RetrofitUtils.getInstance().getService().isFollowing(userId, subUserId, headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }
}
