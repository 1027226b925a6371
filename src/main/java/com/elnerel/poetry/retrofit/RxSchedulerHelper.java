/*
 * Builds a reusable transformer for network Observables. A Result with a non-zero code becomes an
 * ApiException carrying that code and message. Connection and unknown-host failures become an
 * ApiException with code -1 and a network-error text; every other error passes through unchanged.
 * Work subscribes on the io scheduler and delivers to the Android main thread.
 */
package com.elnerel.poetry.retrofit;

import com.elnerel.poetry.e.ApiException;

import java.net.ConnectException;
import java.net.UnknownHostException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：io线程请求，主线程回调；code非0转为ApiException
 */
public class RxSchedulerHelper {

    public static <T> ObservableTransformer<T, T> scheduler_io_main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .map(new Function<T, T>() {
                            @Override
                            public T apply(T t) {
                                // Values that are not a Result pass unchanged; a Result counts as
                                // success only when its code is 0.
                                if (t instanceof Result && ((Result) t).getCode() != 0) {
                                    throw new ApiException(((Result) t).getCode(), ((Result) t).getMsg());
                                }
                                return t;
                            }
                        })
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<T>>() {
                            @Override
                            public ObservableSource<T> apply(Throwable e) {
                                // This handler also receives the ApiException thrown by the map
                                // above, which is not a network error and so is passed on as is.
                                if (e instanceof ConnectException || e instanceof UnknownHostException) {
                                    return Observable.error(new ApiException(-1, "网络异常，请稍后重试"));
                                }
                                return Observable.error(e);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
