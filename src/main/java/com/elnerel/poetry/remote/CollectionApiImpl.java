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
    public void getCollections(int cur_page, int type, Map<String, String> query,
                               Observer<Result<List<Collection>>> callback) {

        RetrofitUtils.getInstance().getService().getCollections(cur_page, type, query)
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
    public void isCollected(int order, int cur_page, int id,
                            Map<String, String> map, Observer<Result<Boolean>> callback) {

        RetrofitUtils.getInstance().getService().isCollected(cur_page, id, order, map)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }
}
