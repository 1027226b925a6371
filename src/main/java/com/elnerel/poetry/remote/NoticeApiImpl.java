/*
 * Implements NoticeApi by passing lastId and the map to the service from the RetrofitUtils
 * singleton, composing RxSchedulerHelper.scheduler_io_main and subscribing callback.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Notice;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.retrofit.RetrofitUtils;
import com.elnerel.poetry.retrofit.RxSchedulerHelper;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public class NoticeApiImpl implements NoticeApi {

    @Override
    public void getNotices(int lastId, Map<String, String> query, Observer<Result<List<Notice>>> callback) {
        // No value is returned; the notice list or an error arrives only through callback.
        RetrofitUtils.getInstance().getService().getNotices(lastId, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }
}
