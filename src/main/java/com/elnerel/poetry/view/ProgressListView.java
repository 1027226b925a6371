/*
 * Pairs an empty presenter base with a BaseListView contract. The contract reports whether a
 * delete succeeded and exposes its loading layout and RecyclerView adapter.
 */
package com.elnerel.poetry.view;

import android.support.v7.widget.RecyclerView;

import com.elnerel.poetry.base.BaseListView;
import com.elnerel.poetry.presenter.base.BasePresenter;
import com.elnerel.poetry.widget.LoadingLayout;

public interface ProgressListView {
    abstract class ProgressListBasePresenter<T> extends BasePresenter<T>{}

    interface ProgressListContent<T> extends BaseListView<T>{
        void onDeleteResult(boolean deleted);
        LoadingLayout getLoadingLayout();
        RecyclerView.Adapter getAdapter();
    }
}
