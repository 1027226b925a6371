/*
 * Pairs an empty presenter base with a BaseListView contract. The contract declares the same three
 * extra members as AdapterListContent, in a different order: a not-logged-in callback, the loading
 * layout and the RecyclerView adapter.
 */
package com.elnerel.poetry.view;

import android.support.v7.widget.RecyclerView;

import com.elnerel.poetry.base.BaseListView;
import com.elnerel.poetry.presenter.base.BasePresenter;
import com.elnerel.poetry.widget.LoadingLayout;

public interface CommentListView {
    abstract class CommentBasePresenter<T> extends BasePresenter<T>{}

    interface CommentListContent<T> extends BaseListView<T> {
        void onNotLogin();
        LoadingLayout getLoadingLayout();
        RecyclerView.Adapter getAdapter();
    }
}
