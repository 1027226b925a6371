/*
 * Pairs an empty presenter base with a reader contract. The contract exposes a swipe-to-load
 * layout, a RecyclerView, a container FrameLayout, the title and content text views and a loading
 * layout, and it has a not-logged-in callback.
 */
package com.elnerel.poetry.view;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.base.BaseView;
import com.elnerel.poetry.presenter.base.BasePresenter;
import com.elnerel.poetry.widget.LetterSpacingTextView;
import com.elnerel.poetry.widget.LoadingLayout;

public interface PoetryReaderView {
    abstract class PoetryReaderBasePresenter<T> extends BasePresenter<T>{}

    interface PoetryReaderContent<T> extends BaseView<T>{
        SwipeToLoadLayout getSwipeToLoadLayout();
        RecyclerView getRecyclerView();
        FrameLayout getContainerLayout();
        /**
         * Typed as the project's LetterSpacingTextView, unlike the plain TextView the title getter
         * returns.
         */
        LetterSpacingTextView getContentTextView();
        TextView getTitleTextView();
        void onNotLogin();
        LoadingLayout getLoadingLayout();
    }
}
