/*
 * Declares one asynchronous discovery fetch whose map parameter is marked @HeaderMap; lastId is a
 * String while reciteTypeId and dataCount are int.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Discovery;
import com.elnerel.poetry.retrofit.Result;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

import retrofit2.http.HeaderMap;

public interface DiscoveryApi {

    void getDiscoveries(int reciteTypeId, String lastId, int dataCount, @HeaderMap Map<String, String> map, Observer<Result<List<Discovery>>> callback);
}
