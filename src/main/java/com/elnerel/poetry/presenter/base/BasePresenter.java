/*
 * Holds a presenter's view of type V between attachView and detachView; getView returns null
 * before attaching and after detaching, so callers must check it.
 */
package com.elnerel.poetry.presenter.base;

import io.reactivex.disposables.Disposable;

/**
 * Presenter基类
 */
public abstract class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    /**
     * 取消订阅
     */
    public void dispose(Disposable disposable) {
        // Null and already-disposed subscriptions are skipped, so calling dispose repeatedly does
        // nothing more.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
