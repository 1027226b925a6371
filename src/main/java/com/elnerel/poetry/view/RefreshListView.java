/*
 * Like the poetry list contract but without the header list: a presenter gets the swipe-to-load
 * container, one list and a loading indicator.
 */
package com.elnerel.poetry.view;

import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.base.BaseView;
import com.elnerel.poetry.presenter.base.BasePresenter;
import com.elnerel.poetry.widget.LoadingLayout;

public interface RefreshListView {
    /**
     * Declares no members of its own.
     */
    abstract class RefreshBasePresenter<T> extends BasePresenter<T>{}

    interface RefreshListContent<T> extends BaseView<T> {
        SwipeToLoadLayout getSwipeToLoadLayout();
        RecyclerView getRecyclerView();
        LoadingLayout getLoadingLayout();
    }
}
