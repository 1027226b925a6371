/*
 * Declares two asynchronous feedback operations, listing from a lastId and adding from a map plus
 * headers, each reporting through a caller's Observer.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Feedback;
import com.elnerel.poetry.retrofit.Result;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public interface FeedbackApi {

    void getFeedbacks(int lastId, Map<String, String> map, Observer<Result<List<Feedback>>> callback);

    void addFeedback(Map<String, String> map, Map<String, String> headers, Observer<Result> callback);
}
