/*
 * Implements CommentApi by handing each call to the matching method on the service from the
 * RetrofitUtils singleton, composing RxSchedulerHelper.scheduler_io_main and subscribing the
 * caller's Observer. The methods share no fields, so they may be called in any order.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Comment;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.retrofit.RetrofitUtils;
import com.elnerel.poetry.retrofit.RxSchedulerHelper;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public class CommentApiImpl implements CommentApi {

    @Override
    public void getComments(int oid, int lastId, Map<String, String> query, Observer<Result<List<Comment>>> callback) {

        // oid and lastId go through unchanged; the comment list or an error arrives later through
        // callback.
        RetrofitUtils.getInstance().getService().getComments(oid, lastId, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void addComment(Map<String, String> map, Map<String, String> headers, Observer<Result> callback) {

        // map and headers keep their positions in the service call; both are Map<String, String>,
        // so swapping them would still compile.
        RetrofitUtils.getInstance().getService().addComment(map, headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void getMyComments(int lastId, Map<String, String> query, Observer<Result<List<Comment>>> callback) {

        RetrofitUtils.getInstance().getService().getMyComments(lastId, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void deleteComment(int id, Map<String, String> query, Observer<Result> callback) {
        // Only the id and map are sent; the Result is untyped, so callers learn the outcome from
        // the Result and Observer alone.
        RetrofitUtils.getInstance().getService().deleteComment(id, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }
}
