package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Collection;
import com.elnerel.poetry.retrofit.Result;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public interface CollectionApi {

    void getCollections(int cur_page, int type, Map<String, String> map, Observer<Result<List<Collection>>> callback);

    void addCollection(Map<String, String> body, Map<String, String> map, Observer<Result> callback);

    void isCollected(int id, int cur_page, int order, Map<String, String> map, Observer<Result<Boolean>> callback);
}
