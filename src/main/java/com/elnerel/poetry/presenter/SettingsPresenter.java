/*
 * Handles settings actions: logging out, clearing local data and checking for a newer app version.
 * logout clears the local session and notifies the view and the event bus at once, without waiting
 * for the server. The logout request's disposable is kept in a static field so cancelLogout can
 * dispose it. The version check compares the server's versionCode with the installed one and
 * builds update dialog data only when the server's is higher.
 */
package com.elnerel.poetry.presenter;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.elnerel.poetry.PoetryAPP;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.remote.LoginApi;
import com.elnerel.poetry.remote.LoginApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.ApiConfig;
import com.elnerel.poetry.utils.CacheUtils;
import com.elnerel.poetry.utils.PushHelper;
import com.elnerel.poetry.utils.PushUtils;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.utils.VersionUtils;
import com.elnerel.poetry.view.ActionView;

import java.util.Map;

import io.reactivex.disposables.Disposable;

public class SettingsPresenter extends ActionView.ActionBasePresenter<ActionView.ActionContent> {

    /**
     * Static, so cancelLogout disposes the most recent logout request started by any instance.
     */
    public static Disposable logoutDisposable;

    private LoginApi logoutApi = new LoginApiImpl();

    public void logout() {

        String token = UserSession.getToken();
        // Without a token no server request is made, but the local logout below still runs.
        if (token != null) {
            Map<String, String> headers = SignUtils.sign();
            headers.put("Authorization", token);

            this.logoutApi.logout(headers, new BaseObserver<Result>() {

                @Override
                public void onSubscribe(Disposable disposable) {
                    super.onSubscribe(disposable);
                    logoutDisposable = disposable;
                }

                @Override
                public void onError(Throwable e) {

                }

            });

        }

        // Runs before UserSession.clear(), so the push alias is removed for the id still held in
        // the session.
        PushUtils.setAlias(String.valueOf(UserSession.getUserId()), PushHelper.ACTION_DELETE);
        UserSession.clear();

        this.getView().onLogout();
        EventBusHelper.post(4, "更新退出登录状态");
    }

    public void clearLocalData() {
        // Clears the cache and also deletes every stored LoginUser row.
        CacheUtils.getInstance().clearCache(PoetryAPP.getInstance());
        PoetryAPP.getInstance().getDaoSession().getLoginUserDao().deleteAll();
    }

    public void checkVersion() {

        com.allenliu.versionchecklib.v2.AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestMethod(com.allenliu.versionchecklib.core.http.HttpRequestMethod.GET)
                .setRequestUrl(ApiConfig.BASE_URL + "api/v1/getVersion")
                .request(new com.allenliu.versionchecklib.v2.callback.RequestVersionListener() {
                    @Nullable
                    @Override
                    public com.allenliu.versionchecklib.v2.builder.UIData onRequestVersionSuccess(String response) {
                        // An empty or null response returns null, the same result as when no newer
                        // version exists.
                        if ("".equals(response) || response == null) {
                            return null;
                        }

                        JSONObject data = JSONObject.parseObject(response).getJSONObject("data");
                        int versionCode = data.getIntValue("versionCode");
                        int versionCode_const = VersionUtils.getVersionCode(getView().getContext());

                        // For example, a server versionCode of 12 against an installed 11 builds
                        // dialog data from apkUrl, versionName and desc, while 11 against 11
                        // returns null.
                        if (versionCode > versionCode_const) {
                            return com.allenliu.versionchecklib.v2.builder.UIData.create().setDownloadUrl(data.getString("apkUrl")).setTitle("最新版本V" + data.getString("versionName")).setContent(data.getString("desc"));
                        }
                        return null;
                    }

                    @Override
                    public void onRequestVersionFailure(String response) {

                    }

                })
                .executeMission(getView().getContext());
    }

    public void cancelLogout() {
        dispose(logoutDisposable);
    }

}
