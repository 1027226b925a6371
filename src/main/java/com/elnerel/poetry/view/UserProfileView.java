/*
 * Holds two empty presenter bases and two contracts. The list contract exposes a swipe layout, a
 * RecyclerView and a loading layout. The profile contract shows a UserInfo, exposes its follow
 * button and loading layout, and has a not-logged-in callback.
 */
package com.elnerel.poetry.view;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.entity.UserInfo;
import com.elnerel.poetry.base.BaseView;
import com.elnerel.poetry.presenter.base.BasePresenter;
import com.elnerel.poetry.widget.LoadingLayout;

public interface UserProfileView {
    abstract class UserProfileBasePresenter<T> extends BasePresenter<T>{}

    abstract class UserProfilePresenter<T> extends BasePresenter<T>{}

    interface UserProfileListContent<T> extends BaseView<T>{
        SwipeToLoadLayout getSwipeToLoadLayout();
        RecyclerView getRecyclerView();
        LoadingLayout getLoadingLayout();
    }

    /**
     * Like UserInfoContent, this shows a UserInfo and has a not-logged-in callback, but it also
     * exposes a follow button and a loading layout.
     */
    interface UserProfileContent<T> extends BaseView<T>{
        LoadingLayout getLoadingLayout();
        void showUserInfo(UserInfo userInfo);
        ImageButton getFollowButton();
        void onNotLogin();
    }
}
