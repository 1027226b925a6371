/*
 * Robolectric tests for the settings screen and for the share buttons on the recitation and poem
 * screens, each run against a backend that TestSupport.start() provides. Tests build activities
 * directly, or from intents captured by shadows, act with performClick, and use
 * TestSupport.waitFor for answers that arrive asynchronously. tearDown resets the state the tests
 * change: the wifi preference, the last recorded share, PoetryAPP's non-wifi confirmation flag and
 * the session.
 */
package com.elnerel.poetry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnerel.poetry.activity.HomeActivity;
import com.elnerel.poetry.activity.PoetryActivity;
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.activity.SettingActivity;
import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.utils.PreferencesHelper;
import com.elnerel.poetry.utils.PushHelper;
import com.elnerel.poetry.utils.PushUtils;
import com.elnerel.poetry.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.BackendServer;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5, jobs 3-5: settings (logout, cache, version, wifi switch) and share. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestSupport.start();
    }

    @After
    public void tearDown() {
        // Removing the key restores the default, so getBoolean("wifi", true) returns true again,
        // as the wifi test expects at its start.
        PreferencesHelper.getInstance().remove("wifi");
        OnekeyShare.clearLastShare();
        // This flag is static, so it is reset here to keep a confirmation from one test out of the
        // next.
        PoetryAPP.nonWifiPlayConfirmed = false;
        UserSession.clear();
    }

    private static void idle(long ms) {
        // Passes waitFor a condition that only becomes true once ms of wall-clock time have
        // passed, so polling continues for at least that long.
        long end = System.currentTimeMillis() + ms;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void logoutEndsTheSessionAndTheMeTabShowsTheLoginAlert() {
        LoginUser user = TestSupport.loginAs("moon", "moon123");
        // An alias is set so the test can check that logout clears it.
        PushUtils.setAlias("1", 2);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewGroup) home.get().findViewById(R.id.bbl)).getChildAt(4).performClick();
        // Waits until the Me tab has loaded the profile before opening settings from it.
        TestSupport.waitFor(() -> home.get().findViewById(R.id.me_nickname) != null);
        home.get().findViewById(R.id.r_btn).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        View logout = controller.get().findViewById(R.id.setting_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        // Logout hides its button and clears the session and push alias at once; revoking the
        // token on the backend happens later, hence the wait.
        logout.performClick();
        assertEquals(View.GONE, logout.getVisibility());
        assertFalse(UserSession.isLoggedIn());
        assertNull(UserSession.getLoginUser());
        assertNull(PushHelper.getInstance().getAlias());
        TestSupport.waitFor(() -> backend.tokenUser(user.getToken()) == null);
        // Once logged out, the Me tab replaces the nickname with the login alert.
        TestSupport.waitFor(() -> home.get().findViewById(R.id.login_text) != null);
        assertNull(home.get().findViewById(R.id.me_nickname));
        controller.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void versionDialogShowsOnlyForANewerVersion() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        View check = controller.get().findViewById(R.id.setting_check_version);
        check.performClick();
        // Against the backend's initial version, a check waits 1.5 s and must still show no
        // dialog.
        idle(1500);
        assertNull(ShadowDialog.getLatestDialog());

        // Once the backend reports version code 2, the same check must show the update dialog with
        // this title and message.
        backend.setVersionCode(2);
        check.performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("最新版本V1.0", shadowOf((AlertDialog) dialog).getTitle().toString());
        assertEquals("诗词朗诵社区 1.0", shadowOf((AlertDialog) dialog).getMessage().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void clearCacheAndTheWifiSwitch() throws Exception {
        // A file placed in the cache directory must be deleted by clear cache, which also empties
        // the LoginUser table.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        assertTrue(cached.createNewFile());
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.setting_logout).getVisibility());
        activity.findViewById(R.id.setting_clear_cache).performClick();
        assertFalse(cached.exists());
        assertEquals(0, PoetryAPP.getInstance().getDaoSession().getLoginUserDao().count());

        CheckBox wifi = (CheckBox) activity.findViewById(R.id.setting_wifi);
        // The switch is on by default; one click turns it off and stores false under "wifi".
        assertTrue(wifi.isChecked());
        wifi.performClick();
        assertFalse(PreferencesHelper.getInstance().getBoolean("wifi", true));

        // 朗诵页在非 WiFi 网络下：开关关着不提醒，开着提醒
        Intent intent = new Intent(activity, ReciteActivity.class).putExtra("reciteId", "5");
        // reciteId is passed as the string "5".
        ActivityController<ReciteActivity> recite = Robolectric.buildActivity(ReciteActivity.class, intent).setup();
        assertFalse(wifiPromptAfterMobileNetwork());
        wifi.performClick();
        assertTrue(wifiPromptAfterMobileNetwork());
        recite.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    private static boolean wifiPromptAfterMobileNetwork() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitFor(() -> true);
        // Returns false when no popup is showing; otherwise the popup's message must match the
        // confirm_wifi string.
        PopupWindow popup = LoginTest.latestPopup();
        if (popup == null || !popup.isShowing()) return false;
        TextView message = (TextView) popup.getContentView().findViewById(R.id.confirm_message);
        return message != null && message.getText().toString().equals(
                RuntimeEnvironment.getApplication().getString(R.string.confirm_wifi));
    }

    @Test
    public void shareButtonsOnTheRecitationAndPoemScreens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReciteActivity.class).putExtra("reciteId", "5");
        ActivityController<ReciteActivity> recite = Robolectric.buildActivity(ReciteActivity.class, intent).setup();
        TextView title = (TextView) recite.get().findViewById(R.id.poetry_title);
        // Waits until the recitation has loaded, so the share carries its title and text.
        TestSupport.waitFor(() -> title.getText().length() > 0);
        recite.get().findViewById(R.id.r_btn).performClick();
        OnekeyShare.Share share = OnekeyShare.getLastShare();
        assertEquals("水调歌头·明月几时有", share.getTitle());
        assertEquals("月下独酌", share.getText());
        assertTrue(share.getUrl().endsWith("share/recite/5"));
        // Parameters are set per platform: the microblog platform gets the title as its text, and
        // the chat platform shares a web page.
        Platform.ShareParams weibo = share.getParams(SinaWeibo.NAME);
        assertEquals("水调歌头·明月几时有", weibo.getText());
        assertEquals(Platform.SHARE_WEBPAGE, share.getParams(Wechat.NAME).getShareType());
        recite.pause().stop().destroy();

        intent = new Intent(RuntimeEnvironment.getApplication(), PoetryActivity.class)
                .putExtra("poetryId", 1).putExtra("reciteCount", "3");
        ActivityController<PoetryActivity> poem = Robolectric.buildActivity(PoetryActivity.class, intent).setup();
        TextView poemTitle = (TextView) poem.get().findViewById(R.id.poetry_title);
        TestSupport.waitFor(() -> poemTitle.getText().length() > 0);
        poem.get().findViewById(R.id.r_btn).performClick();
        share = OnekeyShare.getLastShare();
        assertNotNull(share);
        assertEquals("静夜思", share.getTitle());
        assertTrue(share.getUrl().endsWith("share/poetry/1"));
        poem.pause().stop().destroy();
    }
}
