package com.elnerel.poetry.view;

import android.support.v7.widget.RecyclerView;

import com.elnerel.poetry.base.BaseListView;
import com.elnerel.poetry.presenter.base.BasePresenter;
import com.elnerel.poetry.widget.LoadingLayout;

/**
 * Pairs an empty presenter base with a BaseListView contract. The contract exposes its
 * RecyclerView adapter and loading layout and has a callback for the not-logged-in case.
 */
public interface FavoriteListView {
    abstract class FavoriteBasePresenter<T> extends BasePresenter<T>{}

    interface FavoriteListContent<T> extends BaseListView<T>{
        RecyclerView.Adapter getAdapter();
        LoadingLayout getLoadingLayout();
        void onNotLogin();
    }
}
