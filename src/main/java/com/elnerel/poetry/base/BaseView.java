/*
 * Minimal contract for views: presenters require only a Context.
 */
package com.elnerel.poetry.base;

import android.content.Context;

/**
 * 视图基类
 */
public interface BaseView<T> {
    Context getContext();
}
