/*
 * Implements LoginApi with login, logout and register, each forwarded to the service from the
 * RetrofitUtils singleton, composed with RxSchedulerHelper.scheduler_io_main and subscribed with
 * the caller's Observer. The calls share no state.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.retrofit.RetrofitUtils;
import com.elnerel.poetry.retrofit.RxSchedulerHelper;

import io.reactivex.Observer;

import java.util.Map;

public class LoginApiImpl implements LoginApi {

    @Override
    public void login(Map<String, String> map, Map<String, String> headers,
                      Observer<Result<LoginUser>> callback) {

        // Only login yields a typed payload, a LoginUser inside the Result.
        RetrofitUtils.getInstance().getService().login(map, headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void logout(Map<String, String> headers, Observer<Result> callback) {
        // logout and register take only a header map and no second map.
        RetrofitUtils.getInstance().getService().logout(headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void register(Map<String, String> headers, Observer<Result> callback) {
        RetrofitUtils.getInstance().getService().register(headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

}
