/*
 * Fulfils ChoiceApi by forwarding the arguments to the service's getChoices call, which it gets
 * from the RetrofitUtils singleton. The call's stream is passed through
 * RxSchedulerHelper.scheduler_io_main and subscribed with the caller's Observer.
 */
package com.elnerel.poetry.remote;

import com.elnerel.poetry.entity.Choice;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.retrofit.RetrofitUtils;
import com.elnerel.poetry.retrofit.RxSchedulerHelper;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

public class ChoiceApiImpl implements ChoiceApi {

    @Override
    public void getChoices(int userId, Map<String, String> map, Observer<Result<List<Choice>>> callback) {
        // Nothing is returned to the caller; the list or any error reaches callback only through
        // its Observer methods.
        RetrofitUtils.getInstance().getService().getChoices(userId, map)
                .compose(RxSchedulerHelper.scheduler_io_main())
                .subscribe(callback);
    }
}
