/*
 * Implements ReciteApi as pass-throughs: each method gets the service from the RetrofitUtils
 * singleton, calls the same-named endpoint, composes RxSchedulerHelper.scheduler_io_main and
 * subscribes the given Observer. getReciteListByPage and removeRecite are extra public methods not
 * on the interface, so they need a ReciteApiImpl reference. No fields are kept.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Recite;
import com.elnerel.poetry.entity.ReciteUser;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.retrofit.RetrofitUtils;
import com.elnerel.poetry.retrofit.RxSchedulerHelper;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public class ReciteApiImpl implements ReciteApi {

    @Override
    public void getRecite(String reciteId, Map<String, String> map, Observer<Result<Recite>> callback) {
        // reciteId is sent as given; nothing here parses it to a number.
        RetrofitUtils.getInstance().getService().getRecite(reciteId, map)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void getRecites(int poetryId, int lastId, Map<String, String> query, Observer<Result<List<Recite>>> callback) {
        // poetryId and lastId reach the service unchanged; the Recite list arrives through
        // callback.
        RetrofitUtils.getInstance().getService().getRecites(poetryId, lastId, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    /**
     * Lists recites by userId rather than by poetryId, unlike getRecites, and is not declared on
     * ReciteApi.
     */
    public void getReciteListByPage(int userId, int lastId, Map<String, String> map, Observer<Result<List<Recite>>> callback) {
        RetrofitUtils.getInstance().getService().getReciteListByPage(userId, lastId, map)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void getReciteUsers(int userId, Map<String, String> query, Observer<Result<List<ReciteUser>>> callback) {
        // Returns ReciteUser entries, not Recite, for the given userId.
        RetrofitUtils.getInstance().getService().getReciteUsers(userId, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);

    }

    @Override
    public void searchReciteUsers(Map<String, String> map, Map<String, String> headers, Observer<Result<List<ReciteUser>>> callback) {
        // Forwards the search map and headers in that order; since both are Map<String, String>, a
        // swap would still compile.
        RetrofitUtils.getInstance().getService().searchReciteUsers(map, headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void submitRecite(Map<String, String> map, Map<String, String> headers, Observer<Result> callback) {
        // Submits the map and headers in that order; the untyped Result tells only success or
        // failure.
        RetrofitUtils.getInstance().getService().submitRecite(map, headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    /**
     * Not on ReciteApi; it takes an int id where getRecite uses a String.
     */
    public void removeRecite(int reciteId, Map<String, String> map, Observer<Result> callback) {
        RetrofitUtils.getInstance().getService().removeRecite(reciteId, map)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void increaseListenCount(int reciteId, Map<String, String> map, Observer<Result> callback) {
        // reciteId fills the interface's id parameter; nothing here guards against repeats, so
        // each call subscribes anew to the service call.
        RetrofitUtils.getInstance().getService().increaseListenCount(reciteId, map)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }
}
