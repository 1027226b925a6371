/*
 * Implements CollectionApi as thin pass-throughs: each method gets the service from the
 * RetrofitUtils singleton, calls the matching endpoint, applies
 * RxSchedulerHelper.scheduler_io_main via compose and subscribes the given Observer. No state is
 * kept between calls, so they may run in any order.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Collection;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.retrofit.RetrofitUtils;
import com.elnerel.poetry.retrofit.RxSchedulerHelper;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public class CollectionApiImpl implements CollectionApi {

    @Override
    public void getCollections(int userId, int lastId, Map<String, String> query,
                               Observer<Result<List<Collection>>> callback) {

        // userId, lastId and query go to the service unchanged; no bounds check is made here.
        RetrofitUtils.getInstance().getService().getCollections(userId, lastId, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void addCollection(Map<String, String> map, Map<String, String> headers,
                              Observer<Result> callback) {

        RetrofitUtils.getInstance().getService().addCollection(map, headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void isCollected(int userId, int oid, int type,
                            Map<String, String> map, Observer<Result<Boolean>> callback) {

        // The service takes oid, type, userId in that order, unlike this method's signature; since
        // all three are int, a wrong order here would compile and silently send the wrong values.
        RetrofitUtils.getInstance().getService().isCollected(oid, type, userId, map)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }
}
