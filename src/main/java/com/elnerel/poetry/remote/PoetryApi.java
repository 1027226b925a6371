/*
 * Declares poetry operations: fetching one by id, fetching all, searching and adding, each
 * reporting its Result to a supplied Observer.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Poetry;
import com.elnerel.poetry.retrofit.Result;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public interface PoetryApi {

    void getPoetry(int id, Map<String, String> map, Observer<Result<Poetry>> callback);

    /**
     * Takes no map at all, so no headers or query values reach the service for this call.
     */
    void getAllPoetry(Observer<Result<List<Poetry>>> callback);

    void searchPoetry(Map<String, String> map, Map<String, String> headers, Observer<Result<List<Poetry>>> callback);

    void addPoetry(Map<String, String> map, Map<String, String> headers, Observer<Result> callback);

}
