/*
 * Implements DiscoveryApi by forwarding all four arguments to the service's getDiscoveries,
 * composing RxSchedulerHelper.scheduler_io_main and subscribing callback.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Discovery;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.retrofit.RetrofitUtils;
import com.elnerel.poetry.retrofit.RxSchedulerHelper;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

import retrofit2.http.HeaderMap;

public class DiscoveryApiImpl implements DiscoveryApi {

    @Override
    public void getDiscoveries(int reciteTypeId, String lastId, int dataCount, @HeaderMap Map<String, String> query, Observer<Result<List<Discovery>>> callback) {

        // Arguments keep their declared order, with the map going through unchanged as the fourth.
        RetrofitUtils.getInstance().getService().getDiscoveries(reciteTypeId, lastId, dataCount, query)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }
}
