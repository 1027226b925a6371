/*
 * Pairs an empty presenter base with a BaseListView contract. Its extra members match
 * ProgressListContent: a delete-result callback, the loading layout and the adapter.
 */
package com.elnerel.poetry.view;

import android.support.v7.widget.RecyclerView;

import com.elnerel.poetry.base.BaseListView;
import com.elnerel.poetry.presenter.base.BasePresenter;
import com.elnerel.poetry.widget.LoadingLayout;

public interface ProgressView {
    abstract class ProgressBasePresenter<T> extends BasePresenter<T>{}

    interface ProgressContent<T> extends BaseListView<T>{
        void onDeleteResult(boolean deleted);
        LoadingLayout getLoadingLayout();
        RecyclerView.Adapter getAdapter();
    }
}
