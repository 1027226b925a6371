/*
 * Holds two empty presenter bases and two contracts. ReciteListContent exposes a swipe layout, a
 * list and a loading layout. ReciteContent shows a Recite and reports submit and delete results.
 */
package com.elnerel.poetry.view;

import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.entity.Recite;
import com.elnerel.poetry.base.BaseListView;
import com.elnerel.poetry.base.BaseView;
import com.elnerel.poetry.presenter.base.BasePresenter;
import com.elnerel.poetry.widget.LoadingLayout;

public interface ReciteListView {
    abstract class ReciteBasePresenter<T> extends BasePresenter<T>{}

    abstract class ReciteListPresenter<T> extends BasePresenter<T>{}

    /**
     * Extends BaseView rather than BaseListView, although it exposes a RecyclerView.
     */
    interface ReciteListContent<T> extends BaseView<T>{
        SwipeToLoadLayout getSwipeToLoadLayout();
        RecyclerView getRecyclerView();
        LoadingLayout getLoadingLayout();
    }

    interface ReciteContent<T> extends BaseListView<T> {
        void showRecite(Recite recite);
        void onSubmitResult(boolean submitted);
        void onDeleteResult(boolean deleted);
        /**
         * Declared alongside the submit and delete callbacks; the contract fixes no order among
         * them.
         */
        void finishLoading();
        LoadingLayout getLoadingLayout();
    }
}
