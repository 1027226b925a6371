/*
 * Declares one asynchronous notice listing from a lastId, delivering its Result list through the
 * caller's Observer.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Notice;
import com.elnerel.poetry.retrofit.Result;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public interface NoticeApi {

    void getNotices(int lastId, Map<String, String> map, Observer<Result<List<Notice>>> callback);

}
