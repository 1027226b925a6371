/*
 * Groups two empty presenter bases with two contracts for one recitation. The progress contract
 * reports loading progress and shows the Poetry. The detail contract shows a Recite and exposes
 * its follow, like and collect buttons, swipe layout, list and loading layout.
 */
package com.elnerel.poetry.view;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageButton;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.entity.Poetry;
import com.elnerel.poetry.entity.Recite;
import com.elnerel.poetry.base.BaseView;
import com.elnerel.poetry.presenter.base.BasePresenter;
import com.elnerel.poetry.widget.LoadingLayout;

public interface ReciteDetailView {

    abstract class ReciteProgressPresenter<T> extends BasePresenter<T> {}

    abstract class ReciteDetailBasePresenter<T> extends BasePresenter<T> {}

    interface ReciteDetailProgressContent<T> extends BaseView<T>{
        /**
         * Takes a loading flag and an int progress, the same signature as the progress contract in
         * PoetryDetailView.
         */
        void updateProgress(boolean loading, int progress);
        void showPoetry(Poetry poetry);
    }

    interface ReciteDetailContent<T> extends BaseView<T> {
        void showRecite(Recite recite);
        ImageButton getFollowButton();
        Button getLikeButton();
        void onNotLogin();
        void setBackButtonImage(@DrawableRes int resId);
        LoadingLayout getLoadingLayout();
        SwipeToLoadLayout getSwipeToLoadLayout();
        RecyclerView getRecyclerView();
        Button getCollectButton();
    }
}
