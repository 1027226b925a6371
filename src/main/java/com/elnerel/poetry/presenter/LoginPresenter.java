/*
 * Signs a user in either with the username and password typed into the form or with a Sina Weibo
 * or WeChat account through ShareSDK; both paths end at the same login endpoint. The platform
 * callbacks wrap their outcome in a Message and pass it through UIHandler to handleMessage, which
 * builds the login parameters from the platform's stored user data. loginRequest keeps its
 * parameter map in loginParms, so the nickname prompt can resend that same map with a nickname
 * added. On success the presenter sets a push alias, saves form credentials when required, stores
 * the session, hides the keyboard, notifies the view and posts an event.
 */
package com.elnerel.poetry.presenter;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.elnerel.poetry.R;
import com.elnerel.poetry.dialog.EditNamePopup;
import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.e.ApiException;
import com.elnerel.poetry.remote.LoginApi;
import com.elnerel.poetry.remote.LoginApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.DialogUtils;
import com.elnerel.poetry.utils.PreferencesHelper;
import com.elnerel.poetry.utils.PushHelper;
import com.elnerel.poetry.utils.PushUtils;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.view.RegisterView;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class LoginPresenter extends RegisterView.RegisterBasePresenter<RegisterView.RegisterFormContent> implements Handler.Callback, PlatformActionListener {

    private Disposable disposable;

    private LoginApi loginApi = new LoginApiImpl();

    /**
     * The map sent by the most recent loginRequest. The success and error handlers read this field
     * rather than their own argument, so a newer request replaces what a still-pending response
     * sees.
     */
    private Map<String, String> loginParms;

    public void login() {
        String username = getView().getUsernameEditText().getText().toString();
        String password = getView().getPasswordEditText().getText().toString();

        Map<String, String> loginParams = new HashMap<>();
        loginParams.put("username", username);
        loginParams.put("password", password);
        // registerfrom "3" marks a form login; the success handler checks this value to decide
        // whether to save the username and password. Third-party logins send "1" or "2".
        loginParams.put("registerfrom", "3");

        loginRequest(loginParams);
    }

    public void loginWithSinaWeibo() {
        DialogUtils.showLoading(getView().getContext());
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        // Any stored authorization is removed first, so showUser authorizes afresh instead of
        // reusing a previous account.
        if (sina.isAuthValid()) {
            sina.removeAccount(true);
        }
        sina.SSOSetting(true);
        sina.setPlatformActionListener(this);
        // The outcome arrives at this object's onComplete, onError or onCancel, since it was set
        // as the listener just above.
        sina.showUser(null);
    }

    public void loginWithWechat() {
        DialogUtils.showLoading(getView().getContext());
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (wechat.isAuthValid()) {
            wechat.removeAccount(true);
        }
        wechat.SSOSetting(true);
        wechat.setPlatformActionListener(this);
        wechat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // All three callbacks send what 2, with arg1 set to 1, 2 or 3 for complete, error and
        // cancel, and the action code in arg2. Unlike the other two callbacks, this one leaves the
        // loading dialog up, because loginRequest carries on with it.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable t) {
        t.printStackTrace();

        DialogUtils.dismissLoading();

        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = i;
        // Only the error's message text is passed on, not the platform.
        msg.obj = t.getMessage();
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        DialogUtils.dismissLoading();

        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 toasts msg.obj as text, what 2 handles the third-party login outcome, and what 3
        // cancels the notification whose id is in arg1 using the NotificationManager in obj.
        switch (msg.what) {
            case 1:
                String text = String.valueOf(msg.obj);
                Toast.makeText(getView().getContext(), text, Toast.LENGTH_SHORT).show();
                return false;
            case 2:
                switch (msg.arg1) {
                    case 1:
                        Platform platform = (Platform) msg.obj;
                        String loginName = platform.getName();

                        Map<String, String> loginParams = new HashMap<>();
                        loginParams.put("authid", platform.getDb().getUserId());
                        // A missing gender defaults to "0" and a missing avatar to an empty
                        // string, so these two keys are never null when the map is signed.
                        loginParams.put("gender", platform.getDb().getUserGender() == null ? "0" : platform.getDb().getUserGender());
                        loginParams.put("nickname", platform.getDb().getUserName());
                        loginParams.put("headportrait", platform.getDb().getUserIcon() == null ? "" : platform.getDb().getUserIcon());

                        // The platform name sets the source: "Wechat" sends registerfrom "1" plus
                        // the unionid from the platform database, and any other platform sends
                        // "2".
                        if (loginName.equals("Wechat")) {
                            loginParams.put("registerfrom", "1");
                            loginParams.put("unionid", platform.getDb().get("unionid"));
                        } else {
                            loginParams.put("registerfrom", "2");
                        }

                        loginRequest(loginParams);

                        return false;
                    case 2:
                        Toast.makeText(getView().getContext(), R.string.login_fail, Toast.LENGTH_SHORT).show();
                        return false;
                    case 3:
                        // A cancelled authorization needs no further work, since onCancel already
                        // dismissed the loading dialog.
                        return false;
                }
                return false;
            case 3:
                NotificationManager nm =
                        (NotificationManager) msg.obj;
                if(nm != null){
                    nm.cancel(msg.arg1);
                }
                break;
        }
        return false;
    }

    private void loginRequest(final Map<String, String> loginParams) {
        // Stored before the request so the response handlers and the nickname retry work on this
        // exact map.
        loginParms = loginParams;

        // The button stays disabled until the response or the error handler re-enables it, so a
        // second submit cannot start while this one is pending.
        getView().getSubmitButton().setEnabled(false);

        DialogUtils.showLoading(getView().getContext());

        // The headers are signed over the full parameter map. A key added later, such as nickname,
        // therefore needs a new signature, and each loginRequest call makes one.
        Map<String, String> headers = SignUtils.sign(loginParams);

        loginApi.login(loginParams, headers, new BaseObserver(getView().getContext(), getView().getHintTextView()) {

            @Override
            public void onNext(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                disposable = d;
            }

            public void handleResult(Result<LoginUser> obj) {
                getView().getSubmitButton().setEnabled(true);
                DialogUtils.dismissLoading();

                LoginUser loginUser = obj.getData();

                // 推送设置别名，用于给用户推送消息
                PushUtils.setAlias(String.valueOf(loginUser.getUserid()), PushHelper.ACTION_SET);

                // Only form logins save credentials. The username is always stored, and the
                // password only when remember-me is checked and the password is non-empty;
                // otherwise any stored password is removed.
                if("3".equals(loginParms.get("registerfrom"))) {
                    // 手动输入用户名和密码，保存信息到SharedPreferences到以便下次输入
                    PreferencesHelper.getInstance().putString("loginUserName", loginParms.get("username"));
                    if(getView().getRememberMeCheckBox().isChecked() && loginParms.get("password") != null
                            && !"".equals(loginParms.get("password"))) {
                        PreferencesHelper.getInstance().putString("loginPwd", loginParms.get("password"));
                    } else {
                        PreferencesHelper.getInstance().remove("loginPwd");
                    }
                }

                if(loginUser.getTelephone() != null) {
                    "".equals(loginUser.getTelephone());
                }

                // 保存登录用户数据
                UserSession.setLoggedIn(true);
                UserSession.saveUser(loginUser);

                InputMethodManager inputMethodManager = (InputMethodManager)getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                // Each field is checked on its own, since either one may hold the soft keyboard.
                if(inputMethodManager.isActive(getView().getPasswordEditText()))
                    inputMethodManager.hideSoftInputFromWindow(getView().getPasswordEditText().getWindowToken(), 0);

                if(inputMethodManager.isActive(getView().getUsernameEditText()))
                    inputMethodManager.hideSoftInputFromWindow(getView().getUsernameEditText().getWindowToken(), 0);

                // 登录成功后更新登录视图
                getView().onLoginSuccess();

                EventBusHelper.post(2, "\u66f4\u65b0\u767b\u5f55\u72b6\u6001");
            }

            @Override
            public void onError(Throwable e) {
                // The button and loading dialog are restored before the error is classified, so
                // every error path leaves the form usable.
                getView().getSubmitButton().setEnabled(true);
                DialogUtils.dismissLoading();

                if(e instanceof ApiException) {
                    ApiException expt = (ApiException)e;

                    int code = expt.getCode();

                    if(code == 10008) {
                        // 用户不存在
                        getView().getHintTextView().setText(R.string.user_not_found);
                    } else if(code == 10002) {
                        // 请求的参数有误
                        getView().getHintTextView().setText(R.string.request_param_err);
                    } else if(code == 10001) {
                        // 用户名或密码错误
                        getView().getHintTextView().setText(R.string.un_pwd_err);
                    } else if(code == -1) {
                        // 网络故障
                        getView().getHintTextView().setText(R.string.network_err);
                    } else if(code == 10003) {
                        // Code 10003 opens a nickname popup over the form. A non-empty trimmed
                        // name is put into loginParms and the whole login is resent with fresh
                        // signed headers. An empty name shows the alert text and keeps the popup
                        // open.
                        final EditNamePopup popup = DialogUtils.createEditNamePopup(getView().getContext());

                        popup.show(getView().getFormLayout());

                        popup.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String nickName = String.valueOf(popup.getNameEdit().getText()).trim();

                                if(nickName != null && !"".equals(nickName)) {
                                    loginParms.put("nickname", nickName);
                                    popup.dismiss();
                                    loginRequest(loginParms);
                                } else {
                                    popup.getAlertText().setText(R.string.null_nickname);
                                    popup.getAlertText().setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        // Remaining API codes, and errors that are not ApiException, use
                        // BaseObserver's default handling, which was given the hint text view.
                        super.onError(e);
                    }
                } else {
                    super.onError(e);
                }
            }
        });
    }

    public void disposeRequest() {
        dispose(disposable);
    }
}
