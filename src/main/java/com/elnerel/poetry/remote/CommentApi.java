/*
 * Declares comment operations: adding, listing for an oid, listing without a user id, and deleting
 * by id, each delivering its Result to a supplied Observer.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Comment;
import com.elnerel.poetry.retrofit.Result;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public interface CommentApi {

    void addComment(Map<String, String> map, Map<String, String> headers, Observer<Result> callback);

    void getComments(int oid, int lastId, Map<String, String> map, Observer<Result<List<Comment>>> callback);

    /**
     * Takes no user id, unlike getComments, so which comments come back is left to the service and
     * the passed map.
     */
    void getMyComments(int lastId, Map<String, String> map, Observer<Result<List<Comment>>> callback);

    void deleteComment(int id, Map<String, String> map, Observer<Result> callback);
}
