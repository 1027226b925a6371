package com.elnerel.poetry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chaychan.library.BottomBarLayout;
import com.elnerel.poetry.activity.CommentActivity;
import com.elnerel.poetry.activity.HomeActivity;
import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.activity.MakeReciteActivity;
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.activity.UserActivity;
import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.entity.PlayHistory;
import com.elnerel.poetry.fragment.PlayHistoryFragment;
import com.elnerel.poetry.utils.ApiConfig;
import com.elnerel.poetry.utils.PreferencesHelper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import cn.sharesdk.onekeyshare.OnekeyShare;

import static com.elnerel.poetry.PoetryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A recitation: what it shows, play and pause, toggles, the mobile-data confirm, the list popup (issue 6, job 2). */
@RunWith(RobolectricTestRunner.class)
public class ReciteTest {
    private BackendServer backend;
    private Application app;
    private ActivityController<ReciteActivity> controller;

    @Before
    public void setUp() {
        backend = TestSupport.start();
        app = RuntimeEnvironment.getApplication();
        // the recitation's audio, as a device would have it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("poetry.baseUrl") + "files/audio/r1.aac"),
                new ShadowMediaPlayer.MediaInfo(20000, 0));
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debounce (static) reset
        controller.pause().stop().destroy();
        PoetryAPP.initialized = false;
        PreferencesHelper.getInstance().remove("wifi");
        OnekeyShare.clearLastShare();
    }

    private void network(int type) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private ReciteActivity open() {
        controller = Robolectric.buildActivity(ReciteActivity.class,
                new Intent(app, ReciteActivity.class).putExtra("reciteId", "1")).setup();
        ReciteActivity activity = controller.get();
        TestSupport.waitFor(() -> "静夜思".equals(text(activity, R.id.poetry_title)));
        return activity;
    }

    private static boolean has(List<JsonObject> rows, String... keysAndValues) {
        for (JsonObject row : rows) {
            boolean all = true;
            for (int k = 0; k < keysAndValues.length; k += 2) {
                all &= row.get(keysAndValues[k]).getAsString().equals(keysAndValues[k + 1]);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static String next(ReciteActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheRecitationPlaysItAndTheListenTabGetsIt() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((BottomBarLayout) home.get().findViewById(R.id.bbl)).setCurrentItem(3);
        ReciteActivity activity = open();
        assertEquals("李白", text(activity, R.id.peotry_detail_author_name));
        assertEquals("江南听雨", text(activity, R.id.poetry_recite_user));
        assertEquals("2024-03-01 08:00:00", text(activity, R.id.poetry_recite_time));
        assertEquals("00:20", text(activity, R.id.recite_time));
        assertEquals("120", text(activity, R.id.recite_listen_count));
        assertEquals("1", text(activity, R.id.recite_like_count));
        assertEquals("0", text(activity, R.id.recite_comment_count));
        TestSupport.waitFor(() -> ((ImageView) activity.findViewById(R.id.recite_bg_img)).getDrawable() != null);

        View avatar = activity.findViewById(R.id.poetry_recite_img);
        TestSupport.waitFor(avatar::hasOnClickListeners);
        // the avatar turns while it plays: its frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        avatar.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pause_img).getVisibility());
        assertEquals("121", text(activity, R.id.recite_listen_count));
        TestSupport.waitFor(() -> backend.recite(1).get("listencount").getAsInt() == 121);
        List<PlayHistory> rows = PoetryAPP.getInstance().getDaoSession().getPlayHistoryDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("867530900000001", rows.get(0).getPlayUserId());
        assertEquals("静夜思", rows.get(0).getPoetryTitle());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.recite_progressbar);
        for (int k = 0; k < 150 && !(progress.getProgress() >= 3 && text(activity, R.id.play_time).compareTo("00:03") >= 0); k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            sleep();
        }
        int played = progress.getProgress();
        assertTrue(played >= 3 && played < 20);
        assertEquals(String.format("00:%02d", played), text(activity, R.id.play_time));
        avatar.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_img).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        sleep();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(played, progress.getProgress());
        ShadowChoreographer.setPaused(false);

        // the Listen tab's play history shows the row
        PlayHistoryFragment history = null;
        for (android.support.v4.app.Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayHistoryFragment) {
                history = (PlayHistoryFragment) f;
            }
        }
        RecyclerView historyList = (RecyclerView) history.getView().findViewById(R.id.swipe_target);
        TestSupport.waitFor(() -> historyList.getAdapter() != null && historyList.getAdapter().getItemCount() == 1);
        home.pause().stop().destroy();

        activity.findViewById(R.id.r_btn).performClick();
        assertEquals(ApiConfig.SHARE_BASE_URL + 1, OnekeyShare.getLastShare().getUrl());
        activity.findViewById(R.id.recite_comment_count).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1, comments.getIntExtra("reciteId", 0));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.poetry_recite_user).performClick();
        Intent reciter = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), reciter.getComponent().getClassName());
        assertEquals(2, reciter.getIntExtra("userId", 0));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.recite_btn).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity));
        activity.findViewById(R.id.recite_like_count).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity));
    }

    @Test
    public void likeCollectAndFollowToggleBothWays() {
        LoginUser moon = TestSupport.loginAs("moon", "moon123");
        for (int k = 0; k < 9; k++) {
            PoetryTest.post("recite", moon.getToken(), "poetryid", "1", "url", "/files/audio/q" + k + ".aac", "recitetime", "9");
        }
        ReciteActivity activity = open();
        Button like = (Button) activity.findViewById(R.id.recite_like_count);
        View follow = activity.findViewById(R.id.add_follow_btn);
        TestSupport.waitFor(follow::isSelected);   // moon follows rain
        assertFalse(like.isSelected());

        like.performClick();
        assertEquals("2", like.getText().toString());
        TestSupport.waitFor(() -> has(backend.table("likes"), "userid", "1", "objectid", "1")
                && has(backend.table("messages"), "userid", "2", "type", "1", "title", "静夜思"));
        shadowOf(Looper.getMainLooper()).idle();
        like.performClick();
        assertEquals("1", like.getText().toString());
        TestSupport.waitFor(() -> !has(backend.table("likes"), "userid", "1", "objectid", "1"));

        follow.performClick();
        TestSupport.waitFor(() -> !backend.followsOf(1).contains(2));
        shadowOf(Looper.getMainLooper()).idle();
        follow.performClick();
        TestSupport.waitFor(() -> backend.followsOf(1).contains(2)
                && has(backend.table("messages"), "userid", "2", "type", "3", "pushuserid", "1"));
        assertTrue(follow.isSelected());

        // the list popup: the poem's recitations page by page, and the collect button
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.recite_detail_list_btn).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = (RecyclerView) popup.getContentView().findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) popup.getContentView().findViewById(R.id.poetry_list_swipe);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        swipe.setLoadingMore(true);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12 && !swipe.isLoadingMore());
        swipe.setLoadingMore(true);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(2, list.getAdapter().getItemViewType(12));

        Button collect = (Button) popup.getContentView().findViewById(R.id.poetry_list_collect_btn);
        assertEquals("0", collect.getText().toString());
        collect.performClick();
        assertEquals("1", collect.getText().toString());
        TestSupport.waitFor(() -> has(backend.table("collections"), "userid", "1", "type", "2", "objectid", "1"));
        collect.performClick();
        assertEquals("0", collect.getText().toString());
        TestSupport.waitFor(() -> !has(backend.table("collections"), "userid", "1", "type", "2", "objectid", "1"));
        popup.dismiss();

        activity.findViewById(R.id.recite_btn).performClick();
        Intent make = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeReciteActivity.class.getName(), make.getComponent().getClassName());
        assertEquals(1, make.getIntExtra("poetryId", 0));
    }

    @Test
    public void onMobileDataTheWifiSwitchAsksBeforePlaying() {
        network(ConnectivityManager.TYPE_MOBILE);
        ReciteActivity activity = open();
        View avatar = activity.findViewById(R.id.poetry_recite_img);
        View pause = activity.findViewById(R.id.pause_img);
        TestSupport.waitFor(avatar::hasOnClickListeners);

        avatar.performClick();
        PopupWindow confirm = shadowOf(app).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        assertEquals(app.getString(R.string.confirm_wifi), text(confirm.getContentView(), R.id.confirm_message));
        assertEquals(View.GONE, pause.getVisibility());
        confirm.getContentView().findViewById(R.id.confirm_ok).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertTrue(PoetryAPP.initialized);

        // a change of network while not yet agreed: the receiver calls back, playing stops and the confirm shows
        PoetryAPP.initialized = false;
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow changed = shadowOf(app).getLatestPopupWindow();
        assertNotSame(confirm, changed);
        assertTrue(changed.isShowing());
        assertEquals(View.GONE, pause.getVisibility());
        changed.getContentView().findViewById(R.id.confirm_cancel).performClick();
        assertFalse(changed.isShowing());
        assertEquals(View.GONE, pause.getVisibility());

        // with the switch off it plays at once
        PreferencesHelper.getInstance().putBoolean("wifi", false);
        avatar.performClick();
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertSame(changed, shadowOf(app).getLatestPopupWindow());
    }
}
