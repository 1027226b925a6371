/*
 * Pairs an empty presenter base with a view contract whose only added operation is refresh().
 */
package com.elnerel.poetry.view;

import com.elnerel.poetry.base.BaseView;
import com.elnerel.poetry.presenter.base.BasePresenter;

public interface SimpleView {
    abstract class SimpleBasePresenter<T> extends BasePresenter<T>{}

    interface SimpleContent<T> extends BaseView<T>{
        void refresh();
    }
}
