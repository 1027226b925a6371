/*
 * Implements FeedbackApi by forwarding each call to the service from the RetrofitUtils singleton,
 * composing RxSchedulerHelper.scheduler_io_main and subscribing the caller's Observer; no state is
 * held.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Feedback;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.retrofit.RetrofitUtils;
import com.elnerel.poetry.retrofit.RxSchedulerHelper;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public class FeedbackApiImpl implements FeedbackApi {

    @Override
    public void getFeedbacks(int lastId, Map<String, String> query, Observer<Result<List<Feedback>>> callback) {
        // Nothing is returned here; the feedback list or an error reaches callback only.
        RetrofitUtils.getInstance().getService().getFeedbacks(lastId, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }

    @Override
    public void addFeedback(Map<String, String> map, Map<String, String> headers, Observer<Result> callback) {
        // map and headers keep their positions in the service call; both are Map<String, String>,
        // so a swap would still compile.
        RetrofitUtils.getInstance().getService().addFeedback(map, headers)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }
}
