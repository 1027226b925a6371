/*
 * Implements PoetryApi, each method forwarding to the service from the RetrofitUtils singleton,
 * composing RxSchedulerHelper.scheduler_io_main and subscribing the caller's Observer. It also
 * adds getPoetriesByAuthor and removePoetry, which are not on the interface and need a
 * PoetryApiImpl reference.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Poetry;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.retrofit.RetrofitUtils;
import com.elnerel.poetry.retrofit.RxSchedulerHelper;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public class PoetryApiImpl implements PoetryApi {

    @Override
    public void getPoetry(int id, Map<String, String> query,
                          Observer<Result<Poetry>> callback) {
        // The single poem arrives as a Result<Poetry> through callback.
        RetrofitUtils.getInstance().getService().getPoetry(id, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void getAllPoetry(Observer<Result<List<Poetry>>> callback) {

        // The service call receives no arguments, matching the interface's empty signature.
        RetrofitUtils.getInstance().getService().getAllPoetry()
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    /**
     * authorId and lastId are forwarded unchanged; this method is not part of PoetryApi.
     */
    public void getPoetriesByAuthor(int authorId, int lastId, Map<String, String> map, Observer<Result<List<Poetry>>> callback) {

        RetrofitUtils.getInstance().getService().getPoetriesByAuthor(authorId, lastId, map)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void searchPoetry(Map<String, String> map, Map<String, String> headers, Observer<Result<List<Poetry>>> callback) {
        // Both maps pass in the same order; since each is Map<String, String>, swapping them would
        // still compile.
        RetrofitUtils.getInstance().getService().searchPoetry(map, headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void addPoetry(Map<String, String> map, Map<String, String> headers, Observer<Result> callback) {

        RetrofitUtils.getInstance().getService().addPoetry(map, headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    /**
     * Takes only an id and headers; the Result is untyped, so the outcome is read from the Result
     * itself.
     */
    public void removePoetry(int poetryId, Map<String, String> headers, Observer<Result> callback) {
        RetrofitUtils.getInstance().getService().removePoetry(poetryId, headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }
}
