/*
 * Implements UserInfoApi with two profile fetches, both forwarded to the service from the
 * RetrofitUtils singleton, composed with RxSchedulerHelper.scheduler_io_main and subscribed with
 * the caller's Observer.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.UserInfo;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.retrofit.RetrofitUtils;
import com.elnerel.poetry.retrofit.RxSchedulerHelper;

import io.reactivex.Observer;

import java.util.Map;

public class UserInfoApiImpl implements UserInfoApi {

    @Override
    public void getCurrentUserInfo(Map<String, String> map, Observer<Result<UserInfo>> callback) {

        // Sends no user id, only the map, so which profile comes back is decided by the service.
        RetrofitUtils.getInstance().getService().getCurrentUserInfo(map)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void getUserInfo(int userId, Map<String, String> map, Observer<Result<UserInfo>> callback) {

        // Same as getCurrentUserInfo, but names the user by userId.
        RetrofitUtils.getInstance().getService().getUserInfo(userId, map)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

}
