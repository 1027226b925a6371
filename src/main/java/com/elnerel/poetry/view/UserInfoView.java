/*
 * Pairs an empty presenter base with a contract that shows a UserInfo and has a callback for the
 * not-logged-in case.
 */
package com.elnerel.poetry.view;

import com.elnerel.poetry.entity.UserInfo;
import com.elnerel.poetry.base.BaseView;
import com.elnerel.poetry.presenter.base.BasePresenter;

public interface UserInfoView {
    abstract class UserInfoBasePresenter<T> extends BasePresenter<T>{}

    interface UserInfoContent<T> extends BaseView<T>{
        void onNotLogin();
        void showUserInfo(UserInfo userInfo);
    }
}
