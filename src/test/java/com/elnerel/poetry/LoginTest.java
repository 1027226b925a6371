/*
 * Robolectric tests of the login screen against the local backend: a password login reached from
 * the home screen's fifth tab, failed logins (including a server that cannot be reached), and
 * third-party logins through test accounts registered with ShareSDK. Each test taps views and
 * polls with TestSupport.waitFor until the asynchronous result shows. It then checks the user
 * session, the backend's token for that session, the push alias and the saved credentials.
 * Remembered credentials and the me-tab state are cleared before and after every test, so each one
 * starts logged out with empty fields.
 */
package com.elnerel.poetry;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnerel.poetry.activity.HomeActivity;
import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.retrofit.ApiService;
import com.elnerel.poetry.retrofit.RetrofitUtils;
import com.elnerel.poetry.utils.PreferencesHelper;
import com.elnerel.poetry.utils.PushHelper;
import com.elnerel.poetry.utils.PushUtils;
import com.elnerel.poetry.utils.UserSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import backend.BackendServer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5, job 1-3: password login, Weibo/WeChat login, the push alias set on login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Backend from TestSupport.start; the tests read its token map and tables to confirm what the
     * app sent.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestSupport.start();
        MeScreensTest.forgetMeTab();
        // Without this, fields remembered by an earlier test would prefill the login screen and
        // blur what this test's own login saved.
        PreferencesHelper.getInstance().remove("loginUserName");
        PreferencesHelper.getInstance().remove("loginPwd");
    }

    @After
    public void tearDown() {
        ShareSDK.clearTestAccounts();
        PreferencesHelper.getInstance().remove("loginUserName");
        PreferencesHelper.getInstance().remove("loginPwd");
        UserSession.clear();
        // Passes an empty alias, so the next test's alias assertion sees only its own login.
        PushUtils.setAlias("", 3);
        MeScreensTest.forgetMeTab();
    }

    /**
     * Overwrites the private service field of the RetrofitUtils singleton, so the app's requests
     * go through the given ApiService. Callers must put the old service back, as failedLogins does
     * in a finally block; otherwise later tests would use it too.
     */
    private static void setService(ApiService service) throws Exception {
        Field field = RetrofitUtils.class.getDeclaredField("service");
        field.setAccessible(true);
        field.set(RetrofitUtils.getInstance(), service);
    }

    /**
     * Package-visible so other tests can use it: the popup Robolectric last recorded for the
     * application, or null if none has been shown.
     */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Clicks the first ClickableSpan over the whole text; it throws if the text is not Spanned or
     * holds no clickable span.
     */
    static void clickSpan(TextView text) {
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
    }

    /**
     * Only starts the login: the request is asynchronous, so callers must wait for its outcome.
     */
    private static void fill(LoginActivity login, String user, String pwd, boolean remember) {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(pwd);
        ((CheckBox) login.findViewById(R.id.remember_me)).setChecked(remember);
        // Clicking is enough because views from setup() are already created, started and resumed.
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void passwordLoginFromTheMeTabSavesSessionAndUpdatesTheTab() {
        // Child 4 of the bottom bar is the fifth tab, the one that holds the login prompt.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((android.view.ViewGroup) home.get().findViewById(R.id.bbl)).getChildAt(4).performClick();
        // The prompt exists only once the tab's content is in place, so the test waits before
        // clicking its span.
        TestSupport.waitFor(() -> home.get().findViewById(R.id.login_text) != null);
        clickSpan((TextView) home.get().findViewById(R.id.login_text));
        // Under Robolectric the click only records the intent, so the test builds LoginActivity
        // from it by hand.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        fill(controller.get(), "moon", "moon123", true);
        // Finishing marks success; after a failure the screen stays open.
        TestSupport.waitFor(() -> controller.get().isFinishing());
        assertTrue(UserSession.isLoggedIn());
        assertEquals(1, UserSession.getUserId());
        // The stored token must map to user 1 on the backend, which proves the session came from
        // the server.
        assertEquals(Integer.valueOf(1), backend.tokenUser(UserSession.getToken()));
        assertEquals("1", PushHelper.getInstance().getAlias());
        controller.pause().stop().destroy();

        // 事件 2：“我的”页换成用户资料
        TestSupport.waitFor(() -> {
            TextView nick = (TextView) home.get().findViewById(R.id.me_nickname);
            return nick != null && "月下独酌".equals(nick.getText().toString());
        });
        // The count comes from user 1's profile on the backend.
        assertEquals("3", ((TextView) home.get().findViewById(R.id.poetry_count)).getText().toString());
        home.pause().stop().destroy();

        // 用户名与勾选“记住”后的密码在下次打开时填好
        ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("moon", ((EditText) again.get().findViewById(R.id.username)).getText().toString());
        assertEquals("moon123", ((EditText) again.get().findViewById(R.id.password)).getText().toString());
        assertTrue(((CheckBox) again.get().findViewById(R.id.remember_me)).isChecked());
        // 不勾选再登录：密码不再保存
        fill(again.get(), "moon", "moon123", false);
        TestSupport.waitFor(() -> again.get().isFinishing());
        // With remember unchecked, the password key is gone but the username is still saved.
        assertNull(PreferencesHelper.getInstance().getString("loginPwd", null));
        assertEquals("moon", PreferencesHelper.getInstance().getString("loginUserName", null));
        again.pause().stop().destroy();
    }

    @Test
    public void failedLoginsShowTheirHintAndKeepTheScreen() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        TextView hint = (TextView) login.findViewById(R.id.err_text);
        // Each row holds a username, a password and the exact hint expected.
        String[][] cases = {
                {"moon", "wrong", "用户名或密码错误"},
                {"nobody", "x", "用户不存在"},
                {"", "", "请求的参数有误"},
        };
        for (String[] c : cases) {
            // Clearing first lets the wait below see the new message; otherwise the previous
            // case's text would satisfy it at once.
            hint.setText("");
            fill(login, c[0], c[1], false);
            TestSupport.waitFor(() -> hint.getText().length() > 0);
            assertEquals(c[2], hint.getText().toString());
            // The button must be enabled again after each failure, or the next case's click would
            // do nothing.
            assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        }
        // 无网络：把 app 的接口指向一个没人监听的端口
        ApiService service = RetrofitUtils.getInstance().getService();
        // Nothing listens on port 1 of the loopback address, so the request fails with a
        // connection error.
        setService(new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService.class));
        try {
            hint.setText("");
            fill(login, "moon", "moon123", false);
            TestSupport.waitFor(() -> hint.getText().length() > 0);
            assertEquals("网络异常，请检查网络连接", hint.getText().toString());
        } finally {
            setService(service);
        }
        // After all four failures the screen is still open, no session exists and no password was
        // remembered.
        assertFalse(login.isFinishing());
        assertFalse(UserSession.isLoggedIn());
        assertNull(PreferencesHelper.getInstance().getString("loginPwd", null));
        controller.pause().stop().destroy();
    }

    @Test
    public void thirdPartyLoginFailsWithoutAccountThenAsksForANicknameAndRegisters() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // No Weibo test account is registered, so this login fails with a toast.
        login.findViewById(R.id.weibo_btn).performClick();
        // String.valueOf turns "no toast yet" (null) into the text "null", so the comparison is
        // safe while polling.
        TestSupport.waitFor(() -> "登录失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserSession.isLoggedIn());

        // 微信账号的昵称已被占用：后台答 10003，弹出昵称框
        ShareSDK.setTestAccount(Wechat.NAME, "wx-openid-9", "月下独酌", "1", null,
                Collections.singletonMap("unionid", "union-9"));
        login.findViewById(R.id.weixin_btn).performClick();
        // latestPopup() is called twice because it is null until a popup exists.
        TestSupport.waitFor(() -> latestPopup() != null
                && latestPopup().isShowing());
        PopupWindow popup = latestPopup();
        View content = popup.getContentView();
        // Confirming with an empty name must not register; the popup shows the alert instead.
        content.findViewById(R.id.edit_name_confirm).performClick();
        TextView alert = (TextView) content.findViewById(R.id.edit_name_alert);
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals("昵称不能为空", alert.getText().toString());

        ((EditText) content.findViewById(R.id.edit_name)).setText("微信新人");
        content.findViewById(R.id.edit_name_confirm).performClick();
        TestSupport.waitFor(login::isFinishing);
        assertFalse(popup.isShowing());
        // The new account is expected as row index 4 of users, matching session id 5 below.
        JsonObject user = backend.table("users").get(4);
        assertEquals("微信新人", user.get("nickname").getAsString());
        assertEquals("wx-openid-9", user.get("authid").getAsString());
        assertEquals("union-9", user.get("unionid").getAsString());
        assertEquals(5, UserSession.getUserId());
        assertEquals("5", PushHelper.getInstance().getAlias());
        controller.pause().stop().destroy();
    }
}
