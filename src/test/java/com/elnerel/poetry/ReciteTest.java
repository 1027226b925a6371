/*
 * Tests `ReciteActivity` for recitation 1: the details it shows, playing with the media player,
 * like, follow and collect toggles, the recitations popup, and the confirm before playing on
 * mobile data. `setUp` gives Robolectric's media player a 20-second track at the audio URL and
 * sets the network to Wi-Fi. `open` waits until the title is shown and the avatar can take clicks.
 * `tearDown` resets static state so it cannot carry into the next test: the choreographer pause,
 * `PoetryAPP.nonWifiPlayConfirmed`, the "wifi" preference and the last share.
 */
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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.activity.CommentActivity;
import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.activity.MakeReciteActivity;
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.activity.UserActivity;
import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.entity.PlayHistory;
import com.elnerel.poetry.utils.ApiConfig;
import com.elnerel.poetry.utils.PreferencesHelper;
import com.elnerel.poetry.widget.LoadingLayout;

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

import static com.elnerel.poetry.PoetryTest.has;
import static com.elnerel.poetry.TestSupport.started;
import static com.elnerel.poetry.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A recitation: what it shows, play and pause, the toggles, the list popup, the mobile-data confirm (issue 6, job 2). */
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
        PoetryAPP.nonWifiPlayConfirmed = false;
        PreferencesHelper.getInstance().remove("wifi");
        OnekeyShare.clearLastShare();
    }

    private void network(int type) {
        // Replaces the active network with a connected one of the given type.
        // `onMobileDataTheWifiSwitchAsksBeforePlaying` uses this to switch to mobile data.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private ReciteActivity open() {
        controller = Robolectric.buildActivity(ReciteActivity.class,
                new Intent(app, ReciteActivity.class).putExtra("reciteId", "1")).setup();
        ReciteActivity activity = controller.get();
        // The test also waits for the avatar's click listener, because a click before it is
        // attached would do nothing.
        TestSupport.waitFor(() -> "静夜思".equals(text(activity, R.id.poetry_title))
                && activity.findViewById(R.id.poetry_recite_img).hasOnClickListeners());
        return activity;
    }

    @Test
    public void showsTheRecitationPlaysAndPausesItAndRecordsTheListen() throws Exception {
        ReciteActivity activity = open();
        assertEquals("江南听雨", text(activity, R.id.poetry_recite_user));
        assertEquals("2024-03-01 08:00:00", text(activity, R.id.poetry_recite_time));
        assertEquals("00:20", text(activity, R.id.recite_time));
        assertEquals("1", text(activity, R.id.recite_like_count));
        TestSupport.waitFor(() -> ((ImageView) activity.findViewById(R.id.recite_bg_img)).getDrawable() != null);

        // the avatar turns while it plays: its frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        View avatar = activity.findViewById(R.id.poetry_recite_img);
        avatar.performClick();
        assertTrue(activity.findViewById(R.id.pause_img).isShown());
        // Playing raises the listen count on screen to 121 at once. The backend reaches 121 later,
        // so it is waited for, and one play-history row is stored for recitation 1.
        assertEquals("121", text(activity, R.id.recite_listen_count));
        TestSupport.waitFor(() -> backend.recite(1).get("listencount").getAsInt() == 121);
        // the row the Listen tab reads for this (logged-out) device
        List<PlayHistory> rows = PoetryAPP.getInstance().getDaoSession().getPlayHistoryDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("867530900000001", rows.get(0).getPlayUserId());
        assertEquals(1, rows.get(0).getReciteId());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.recite_progressbar);
        // The loop runs at most 150 times, each step moving looper time 16 ms and sleeping 20 ms
        // of real time. It stops once the bar reaches 3 and the zero-padded "mm:ss" text compares
        // at or past "00:03". Progress counts seconds, so a result of 4 must show "00:04".
        for (int k = 0; k < 150 && !(progress.getProgress() >= 3 && text(activity, R.id.play_time).compareTo("00:03") >= 0); k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(20);
        }
        int played = progress.getProgress();
        assertTrue(played >= 3 && played < 20);
        assertEquals(String.format("00:%02d", played), text(activity, R.id.play_time));
        // A second click pauses playback and shows `play_img`. Five more seconds of looper time
        // plus 1.1 s of real time must then leave the progress unchanged.
        avatar.performClick();
        assertTrue(activity.findViewById(R.id.play_img).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(1100);
        assertEquals(played, progress.getProgress());
        ShadowChoreographer.setPaused(false);

        activity.findViewById(R.id.r_btn).performClick();
        // Share uses the share base URL plus recitation id 1. The like count opens `LoginActivity`
        // because this test is logged out.
        assertEquals(ApiConfig.SHARE_BASE_URL + 1, OnekeyShare.getLastShare().getUrl());
        activity.findViewById(R.id.recite_comment_count).performClick();
        assertEquals(1, started(activity, CommentActivity.class).getIntExtra("reciteId", 0));
        activity.findViewById(R.id.poetry_recite_user).performClick();
        assertEquals(2, started(activity, UserActivity.class).getIntExtra("userId", 0));
        activity.findViewById(R.id.recite_like_count).performClick();
        started(activity, LoginActivity.class);
    }

    @Test
    public void likeCollectAndFollowToggleBothWays() {
        LoginUser moon = TestSupport.loginAs("moon", "moon123");
        for (int k = 0; k < 9; k++) {
            // Nine new recitations of poem 1 give the popup 10 rows, then 2 more, then the footer
            // at row 12. The like of recitation 1 (type 2) makes the page open with the like
            // already selected.
            TestSupport.post("recite", moon.getToken(), "poetryid", "1", "url", "/files/audio/q" + k + ".aac");
        }
        TestSupport.post("like", moon.getToken(), "objectid", "1", "type", "2");
        ReciteActivity activity = open();
        Button like = (Button) activity.findViewById(R.id.recite_like_count);
        View follow = activity.findViewById(R.id.add_follow_btn);
        // moon follows rain and likes the recitation: both answers are in before a click
        TestSupport.waitFor(() -> follow.isSelected() && like.isSelected());

        like.performClick();
        assertEquals("1", like.getText().toString());
        TestSupport.waitFor(() -> !has(backend, "likes", "userid", 1, "objectid", 1));
        // The looper is idled between toggles so each click lands. Liking again sends user 2 a
        // type 1 message, and following sends a type 3 message.
        shadowOf(Looper.getMainLooper()).idle();
        like.performClick();
        assertEquals("2", like.getText().toString());
        TestSupport.waitFor(() -> has(backend, "likes", "userid", 1, "objectid", 1)
                && has(backend, "messages", "userid", 2, "type", 1, "title", "静夜思"));
        shadowOf(Looper.getMainLooper()).idle();
        follow.performClick();
        TestSupport.waitFor(() -> !backend.followsOf(1).contains(2));
        shadowOf(Looper.getMainLooper()).idle();
        follow.performClick();
        TestSupport.waitFor(() -> backend.followsOf(1).contains(2) && has(backend, "messages", "userid", 2, "type", 3));

        // the popup: the poem's recitations page by page, and the collect button
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.recite_detail_list_btn).performClick();
        // The popup is the latest `PopupWindow` the application shows. Its own swipe layout,
        // `poetry_list_swipe`, pages the list the same way `PoetryActivity` does.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView list = (RecyclerView) popup.getContentView().findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) popup.getContentView().findViewById(R.id.poetry_list_swipe);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        List<String> inserted = TestSupport.insertions(list.getAdapter());
        swipe.setLoadingMore(true);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12 && !swipe.isLoadingMore());
        assertEquals("10+2", inserted.get(0));
        swipe.setLoadingMore(true);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(2, list.getAdapter().getItemViewType(12));
        Button collect = (Button) popup.getContentView().findViewById(R.id.poetry_list_collect_btn);
        // The popup's collect button shows the count 1 and then 0, and stores then removes a type
        // 2 collection of object 1 for user 1.
        collect.performClick();
        assertEquals("1", collect.getText().toString());
        TestSupport.waitFor(() -> has(backend, "collections", "userid", 1, "type", 2, "objectid", 1));
        collect.performClick();
        assertEquals("0", collect.getText().toString());
        TestSupport.waitFor(() -> !has(backend, "collections", "userid", 1, "type", 2, "objectid", 1));
        popup.dismiss();

        activity.findViewById(R.id.recite_btn).performClick();
        assertEquals(1, started(activity, MakeReciteActivity.class).getIntExtra("poetryId", 0));
    }

    @Test
    public void onMobileDataTheWifiSwitchAsksBeforePlaying() {
        network(ConnectivityManager.TYPE_MOBILE);
        ReciteActivity activity = open();
        // the comments screen is opened and left first: the changes must still reach the recitation in front
        activity.findViewById(R.id.comment_text).performClick();
        // The recitation screen is stopped while the comments screen is set up and destroyed, then
        // restarted. Its settings must still work after this round trip.
        controller.pause().stop();
        Robolectric.buildActivity(CommentActivity.class, started(activity, CommentActivity.class)).setup()
                .pause().stop().destroy();
        controller.restart().resume();
        View avatar = activity.findViewById(R.id.poetry_recite_img);
        View pause = activity.findViewById(R.id.pause_img);
        // On mobile data, the first tap shows the `confirm_wifi` popup and does not play.
        // `confirm_ok` closes it and starts playing.
        avatar.performClick();
        PopupWindow confirm = shadowOf(app).getLatestPopupWindow();
        assertEquals(app.getString(R.string.confirm_wifi), text(confirm.getContentView(), R.id.confirm_message));
        assertFalse(pause.isShown());
        confirm.getContentView().findViewById(R.id.confirm_ok).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(pause.isShown());

        // the network changes before the user agreed: the receiver calls back, playing stops, the confirm shows
        PoetryAPP.nonWifiPlayConfirmed = false;
        // With the confirmation reset, a connectivity broadcast stops playback and shows a new
        // popup, separate from the first one.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow changed = shadowOf(app).getLatestPopupWindow();
        assertNotSame(confirm, changed);
        assertTrue(changed.isShowing());
        assertFalse(pause.isShown());
        changed.getContentView().findViewById(R.id.confirm_cancel).performClick();
        assertFalse(changed.isShowing());

        // with the switch off it plays at once
        PreferencesHelper.getInstance().putBoolean("wifi", false);
        // With the "wifi" preference set to false, tapping plays at once, and no new popup
        // appears: the latest popup is still the earlier one.
        avatar.performClick();
        assertTrue(pause.isShown());
        assertSame(changed, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void shareOnARecitationThatIsGoneDoesNothing() {
        controller = Robolectric.buildActivity(ReciteActivity.class,
                new Intent(app, ReciteActivity.class).putExtra("reciteId", "99")).setup();
        ReciteActivity activity = controller.get();
        LoadingLayout loading = (LoadingLayout) activity.findViewById(R.id.loadingLayout);
        // Recitation 99 does not exist, so the loading layout reaches status 5 (not found), and
        // share then records nothing.
        TestSupport.waitFor(() -> loading.getStatus() == 5);
        activity.findViewById(R.id.r_btn).performClick();
        assertNull(OnekeyShare.getLastShare());
    }
}
