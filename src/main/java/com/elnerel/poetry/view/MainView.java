/*
 * Holds two empty presenter bases and two view contracts. The title bar contract exposes its
 * follow button and a not-logged-in callback. The content contract exposes its ViewPager, a
 * FragmentManager and its loading layout.
 */
package com.elnerel.poetry.view;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.elnerel.poetry.base.BaseView;
import com.elnerel.poetry.presenter.base.BasePresenter;
import com.elnerel.poetry.widget.LoadingLayout;

public interface MainView {
    abstract class MainBasePresenter<T> extends BasePresenter<T>{}

    /**
     * Like MainBasePresenter, this adds no members to BasePresenter, so the two differ only by
     * type name.
     */
    abstract class MainPresenter<T> extends BasePresenter<T>{}

    interface TitleBarView<T> extends BaseView<T>{
        ImageButton getFollowButton();
        void onNotLogin();
    }

    interface ContentView<T> extends BaseView<T>{
        ViewPager getViewPager();
        FragmentManager provideFragmentManager();
        LoadingLayout getLoadingLayout();
    }
}
