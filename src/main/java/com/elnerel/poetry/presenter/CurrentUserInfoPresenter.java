/*
 * Fetches the logged-in user's profile and passes it to the view. loadUserInfo reads the session
 * token. Without a token it calls onNotLogin and sends nothing. With one, it signs an empty
 * parameter set, adds the token as the Authorization header and subscribes an observer that hands
 * the result data to showUserInfo. The observer keeps its subscription so disposeRequest can
 * cancel the call.
 */
package com.elnerel.poetry.presenter;

import android.widget.Toast;

import com.elnerel.poetry.R;
import com.elnerel.poetry.entity.UserInfo;
import com.elnerel.poetry.e.ApiException;
import com.elnerel.poetry.remote.UserInfoApi;
import com.elnerel.poetry.remote.UserInfoApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.view.UserInfoView;

import java.util.Map;

import io.reactivex.disposables.Disposable;

public class CurrentUserInfoPresenter extends UserInfoView.UserInfoBasePresenter<UserInfoView.UserInfoContent> {

    /**
     * Holds only the latest request's subscription; a second loadUserInfo call replaces it, so
     * disposeRequest cancels only that newest call.
     */
    private Disposable disposable;

    private UserInfoApi userInfoApi = new UserInfoApiImpl();

    public void loadUserInfo() {
        final String token = UserSession.getToken();

        if (token != null) {
            Map<String, String> headers = SignUtils.sign();
            headers.put("Authorization", token);

            userInfoApi.getCurrentUserInfo(headers, new BaseObserver(getView().getContext()) {

                @Override
                public void onNext(Object o) {
                    handleResult((Result) o);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    disposable = d;
                }

                public void handleResult(Result<UserInfo> obj) {
                    getView().showUserInfo(obj.getData());
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof ApiException) {
                        // Error code 10008 shows a short user-not-found toast instead of the
                        // default handling. Every other ApiException, and any non-API error, goes
                        // to BaseObserver's own onError.
                        if (10008 == ((ApiException) e).getCode()) {
                            Toast.makeText(getView().getContext(), R.string.user_not_found, Toast.LENGTH_SHORT).show();
                        } else {
                            super.onError(e);
                        }
                    } else {
                        super.onError(e);
                    }
                }
            });
        } else {
            getView().onNotLogin();
        }
    }

    public void disposeRequest() {
        dispose(disposable);
    }
}
