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
    public void getFollowers(int type, String token, Map<String, String> query, Observer<Result<List<Follow>>> callback) {

        RetrofitUtils.getInstance().getService().getFollowers(type, token, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void getFollowing(int type, String token, Map<String, String> query, Observer<Result<List<Follow>>> callback) {

        RetrofitUtils.getInstance().getService().getFollowing(type, token, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    public void getFollowList(int type, String token, Map<String, String> query, Observer<Result<List<Follow>>> callback) {

        RetrofitUtils.getInstance().getService().getFollowList(type, token, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void follow(String followUserId, int cur_page, Map<String, String> headers, Observer<Result> callback) {

        RetrofitUtils.getInstance().getService().follow(followUserId, cur_page, headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void isFollowing(int i, int type, Map<String, String> headers, Observer<Result<Boolean>> callback) {

        RetrofitUtils.getInstance().getService().isFollowing(i, type, headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }
}
