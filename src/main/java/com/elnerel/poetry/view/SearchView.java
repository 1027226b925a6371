/*
 * Holds two empty presenter bases and two contracts. The input view exposes the content and
 * contact fields and has submit-success and not-logged-in callbacks. The result view exposes a
 * loading layout, a swipe layout and a list.
 */
package com.elnerel.poetry.view;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.base.BaseView;
import com.elnerel.poetry.presenter.base.BasePresenter;
import com.elnerel.poetry.widget.LoadingLayout;

public interface SearchView {
    abstract class SearchInputPresenter<T> extends BasePresenter<T>{}

    abstract class SearchResultPresenter<T> extends BasePresenter<T>{}

    interface SearchInputView<T> extends BaseView<T>{
        void onSubmitSuccess();
        void onNotLogin();
        EditText getContentEditText();
        EditText getContactEditText();
    }

    /**
     * Both contracts in this file declare their own onNotLogin.
     */
    interface SearchResultView<T> extends BaseView<T>{
        LoadingLayout getLoadingLayout();
        SwipeToLoadLayout getSwipeToLoadLayout();
        RecyclerView getRecyclerView();
        void onNotLogin();
    }
}
