/*
 * Groups three empty presenter bases with three view contracts for a single poem. One contract
 * reports loading progress. The body contract shows a Poetry and exposes its swipe layout, list,
 * collect button and loading layout. The header contract shows a Poetry and exposes its own
 * collect button and loading layout.
 */
package com.elnerel.poetry.view;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageButton;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.entity.Poetry;
import com.elnerel.poetry.base.BaseView;
import com.elnerel.poetry.presenter.base.BasePresenter;
import com.elnerel.poetry.widget.LoadingLayout;

public interface PoetryDetailView {
    abstract class PoetryDetailBasePresenter<T> extends BasePresenter<T>{}

    abstract class PoetryHeaderPresenter<T> extends BasePresenter<T>{}

    abstract class AdapterPresenter<T> extends BasePresenter<T>{}

    interface PoetryProgressContent<T> extends BaseView<T>{
        /**
         * Takes a loading flag together with an int progress; this contract sets no range for that
         * value.
         */
        void updateProgress(boolean loading, int progress);
    }

    interface PoetryBodyContent<T> extends BaseView<T> {
        void showPoetryDetail(Poetry poetry);
        SwipeToLoadLayout getSwipeToLoadLayout();
        RecyclerView getRecyclerView();
        /**
         * This is a plain Button, while PoetryHeaderContent returns an ImageButton, so code
         * written against one collect control cannot take the other.
         */
        Button getCollectButton();
        void onNotLogin();
        LoadingLayout getLoadingLayout();
    }

    interface PoetryHeaderContent<T> extends BaseView<T>{
        ImageButton getCollectButton();
        void showPoetry(Poetry poetry);
        void onNotLogin();
        LoadingLayout getLoadingLayout();
    }
}
