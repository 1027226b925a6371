/*
 * RxJava Observer whose only default work is reporting errors. With a context, it hands the error
 * and the optional view to ErrorHandler; without one, it logs the error. Subclasses override
 * onNext, and other methods as needed, to use the results.
 */
package com.elnerel.poetry.retrofit;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.elnerel.poetry.e.ErrorHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求回调基类，错误交给ErrorHandler处理
 */
public class BaseObserver<T> implements Observer<T> {
    private Context context;
    private View view;

    public BaseObserver() {
    }

    public BaseObserver(Context context) {
        this.context = context;
    }

    public BaseObserver(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T value) {
    }

    @Override
    public void onError(Throwable e) {
        // The no-argument constructor leaves context null, so errors from that observer only reach
        // the log.
        if (context == null) {
            Log.e("BaseObserver", String.valueOf(e));
            return;
        }
        ErrorHandler.handle(context, view, 0, e);
    }

    @Override
    public void onComplete() {
    }
}
