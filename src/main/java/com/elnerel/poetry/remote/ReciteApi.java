/*
 * Declares recitation operations: fetching one or a list, listing and searching recite users,
 * submitting, and raising a listen count, each answering through an Observer.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Recite;
import com.elnerel.poetry.entity.ReciteUser;
import com.elnerel.poetry.retrofit.Result;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public interface ReciteApi {

    /**
     * Takes the recite id as a String, while the other ids here are int.
     */
    void getRecite(String reciteId, Map<String, String> map, Observer<Result<Recite>> callback);

    void getRecites(int poetryId, int lastId, Map<String, String> map, Observer<Result<List<Recite>>> callback);

    void getReciteUsers(int userId, Map<String, String> map, Observer<Result<List<ReciteUser>>> callback);

    void searchReciteUsers(Map<String, String> map, Map<String, String> headers, Observer<Result<List<ReciteUser>>> callback);

    void submitRecite(Map<String, String> map, Map<String, String> headers, Observer<Result> callback);

    /**
     * The implementation names the second parameter map instead of headers; either way it is
     * passed straight to the service.
     */
    void increaseListenCount(int id, Map<String, String> headers, Observer<Result> callback);
}
