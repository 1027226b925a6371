/*
 * Declares three asynchronous collection operations, listing, adding and checking, each reporting
 * its Result to a caller-supplied Observer instead of returning a value.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Collection;
import com.elnerel.poetry.retrofit.Result;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public interface CollectionApi {

    void getCollections(int userId, int lastId, Map<String, String> map, Observer<Result<List<Collection>>> callback);

    void addCollection(Map<String, String> body, Map<String, String> map, Observer<Result> callback);

    /**
     * Parameter order here is userId, oid, type; the implementation reorders them for the service.
     */
    void isCollected(int userId, int oid, int type, Map<String, String> map, Observer<Result<Boolean>> callback);
}
