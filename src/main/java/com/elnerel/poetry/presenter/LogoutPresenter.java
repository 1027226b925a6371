/*
 * Logs the current user out. With a token, it marks the session logged out, sends a signed logout
 * request and refreshes the view whatever the outcome. Without a token, it clears the session
 * locally and refreshes at once. A successful response clears the stored session. An error clears
 * it only for code 10004, so other failures keep the saved user data while the logged-in flag is
 * already false.
 */
package com.elnerel.poetry.presenter;

import com.elnerel.poetry.e.ApiException;
import com.elnerel.poetry.remote.LoginApi;
import com.elnerel.poetry.remote.LoginApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.view.SimpleView;

import java.util.Map;

import io.reactivex.disposables.Disposable;

public class LogoutPresenter extends SimpleView.SimpleBasePresenter<SimpleView.SimpleContent> {
    public static Disposable disposable;

    private LoginApi logoutApi = new LoginApiImpl();

    public void logout() {
        final String token = UserSession.getToken();

        if(token != null) {
            // The flag is cleared before the request is sent, so the app counts as logged out even
            // when the request fails.
            UserSession.setLoggedIn(false);

            Map<String, String> headers = SignUtils.sign();
            headers.put("Authorization", token);

            logoutApi.logout(headers, new BaseObserver() {

                @Override
                public void onNext(Object o) {
                    handleResult((Result) o);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    disposable = d;
                }

                public void handleResult(Result obj) {
                    UserSession.clear();

                    // 请求到服务端注销后，更新数据
                    getView().refresh();
                }

                @Override
                public void onError(Throwable e) {
                    if(e instanceof ApiException && ((ApiException) e).getCode() == 10004) {
                        // 登录过期，直接清除本地登录用户信息
                        UserSession.clear();
                    }
                    getView().refresh();
                }
            });
        } else {
            UserSession.clear();

            getView().refresh();
        }
    }
}
