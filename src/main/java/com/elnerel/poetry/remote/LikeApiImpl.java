/*
 * Implements LikeApi by forwarding to the service from the RetrofitUtils singleton, composing
 * RxSchedulerHelper.scheduler_io_main and subscribing callback.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.retrofit.RetrofitUtils;
import com.elnerel.poetry.retrofit.RxSchedulerHelper;

import io.reactivex.Observer;

import java.util.Map;

public class LikeApiImpl implements LikeApi {

    @Override
    public void like(Map<String, String> map, Map<String, String> headers,
                     Observer<Result> callback) {
        RetrofitUtils.getInstance().getService().like(map, headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void isLiked(int userId, int oid, int type, Map<String, String> headers, Observer<Result<Boolean>> callback) {
        // The service expects oid, type, userId, so userId moves from first to last here; all are
        // int, so a mistaken order would still compile.
        RetrofitUtils.getInstance().getService().isLiked(oid, type, userId, headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }
}
