/*
 * Pairs an empty abstract presenter type with a view contract that exposes the swipe-to-load
 * container, two lists and a loading indicator, so a presenter can drive these widgets.
 */
package com.elnerel.poetry.view;

import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.base.BaseView;
import com.elnerel.poetry.presenter.base.BasePresenter;
import com.elnerel.poetry.widget.LoadingLayout;

public interface PoetryListView {
    abstract class PoetryListBasePresenter<T> extends BasePresenter<T>{}

    interface PoetryListContent<T> extends BaseView<T>{
        SwipeToLoadLayout getSwipeToLoadLayout();
        RecyclerView getRecyclerView();
        /**
         * Separate from the main list.
         */
        RecyclerView getHeaderRecyclerView();
        LoadingLayout getLoadingLayout();
    }
}
