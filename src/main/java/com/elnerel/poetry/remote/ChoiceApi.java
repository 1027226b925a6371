/*
 * Declares an asynchronous lookup of choices for a user, delivering the Result list only through
 * the supplied Observer.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Choice;
import com.elnerel.poetry.retrofit.Result;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public interface ChoiceApi {

    void getChoices(int userId, Map<String, String> map, Observer<Result<List<Choice>>> callback);
}
