/*
 * Pairs an empty abstract presenter base with a view contract that adds only a logout callback to
 * BaseView.
 */
package com.elnerel.poetry.view;

import com.elnerel.poetry.base.BaseView;
import com.elnerel.poetry.presenter.base.BasePresenter;

public interface ActionView {
    abstract class ActionBasePresenter<T> extends BasePresenter<T>{}

    interface ActionContent<T> extends BaseView<T>{
        void onLogout();
    }
}
