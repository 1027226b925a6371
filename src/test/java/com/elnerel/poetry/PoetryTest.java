/*
 * Tests `PoetryActivity` against the backend in both of its forms. A `reciteCount` of "0" gives
 * the poem alone with collect and recite buttons and no `swipe_target` list; a non-zero count
 * gives a paged list of recitations. `open` builds the activity from `poetryId` and `reciteCount`
 * extras and waits for the title, and `has` searches a backend table for a matching row. Every
 * test must leave `controller` set, because `tearDown` idles the main looper, destroys it and
 * clears the last recorded share.
 */
package com.elnerel.poetry;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.activity.MakeReciteActivity;
import com.elnerel.poetry.activity.PoetryActivity;
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.activity.UserActivity;
import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.utils.ApiConfig;
import com.elnerel.poetry.widget.LoadingLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import backend.BackendServer;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.List;

import static com.elnerel.poetry.TestSupport.started;
import static com.elnerel.poetry.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A poem: the blank form without recitations and the list form with them (issue 6, job 1). */
@RunWith(RobolectricTestRunner.class)
public class PoetryTest {
    private BackendServer backend;
    /**
     * This field is set by `open` or directly by a test. `tearDown` uses it without a null check.
     */
    private ActivityController<PoetryActivity> controller;

    @Before
    public void setUp() {
        backend = TestSupport.start();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debounce (static) reset
        controller.pause().stop().destroy();
        OnekeyShare.clearLastShare();
    }

    /** Whether a backend table has a row with these field values. */
    static boolean has(BackendServer backend, String table, Object... keysAndValues) {
        // A row matches only if every key/value pair matches. Values are compared as strings, so
        // `has(backend, "collections", "userid", 1, "type", 1, "objectid", 2)` matches stored "1"
        // and 1 alike. With no pairs, any row matches, so the result is true for a non-empty
        // table. An odd-length argument list, or a row missing a key, throws instead.
        for (JsonObject row : backend.table(table)) {
            boolean all = true;
            for (int k = 0; k < keysAndValues.length; k += 2) {
                all &= row.get((String) keysAndValues[k]).getAsString().equals(String.valueOf(keysAndValues[k + 1]));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** Lays a view out at phone size so that lists create their rows. */
    static void layout(View view) {
        // A fixed 720 by 1280 phone size, unlike the tall layout in `MeScreensTest`. Only the
        // first rows are created, which is enough for `getChildAt(0)`.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private PoetryActivity open(int poetryId, String reciteCount, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoetryActivity.class)
                .putExtra("poetryId", poetryId).putExtra("reciteCount", reciteCount);
        controller = Robolectric.buildActivity(PoetryActivity.class, intent).setup();
        PoetryActivity activity = controller.get();
        TestSupport.waitFor(() -> title.equals(text(activity, R.id.poetry_title)));
        return activity;
    }

    @Test
    public void noRecitationsShowsThePoemWithCollectAndRecite() {
        PoetryActivity activity = open(2, "0", "春晓");
        // With `reciteCount` "0", the activity has no `swipe_target` at all, and while logged out
        // both recite and collect open `LoginActivity`.
        assertNull(activity.findViewById(R.id.swipe_target));
        assertEquals("孟浩然", text(activity, R.id.poetry_detail_author_name));
        assertTrue(text(activity, R.id.poetry_content).startsWith("春眠不觉晓"));
        activity.findViewById(R.id.recite_btn).performClick();
        started(activity, LoginActivity.class);
        View collect = activity.findViewById(R.id.r_btn);
        collect.performClick();
        started(activity, LoginActivity.class);

        // collect sends the poem's author (rain) a message, uncollect does not
        TestSupport.loginAs("moon", "moon123");
        collect.performClick();
        assertTrue(collect.isSelected());
        // Collecting sends the author, user 2, a type 8 message titled with the poem and stores a
        // type 1 collection for user 1. Uncollecting removes the collection, and the messages
        // table must stay at 4 rows.
        TestSupport.waitFor(() -> has(backend, "messages", "userid", 2, "type", 8, "title", "春晓"));
        assertTrue(has(backend, "collections", "userid", 1, "type", 1, "objectid", 2));
        collect.performClick();
        assertFalse(collect.isSelected());
        TestSupport.waitFor(() -> !has(backend, "collections", "userid", 1, "type", 1, "objectid", 2));
        assertEquals(4, backend.table("messages").size());

        activity.findViewById(R.id.recite_btn).performClick();
        assertEquals(2, started(activity, MakeReciteActivity.class).getIntExtra("poetryId", 0));
    }

    @Test
    public void aPoemThatIsGoneShowsNotFoundAndItsShareAndCollectDoNothing() {
        TestSupport.loginAs("moon", "moon123");
        // Poem 99 does not exist. Each pass destroys the previous controller before building the
        // next one, and `tearDown` destroys the last. In both forms, `r_btn` must record no share
        // and leave the collections table at 4 rows.
        for (String reciteCount : new String[]{"0", "1"}) {   // the blank form (collect) and the list form (share)
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            controller = Robolectric.buildActivity(PoetryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    PoetryActivity.class).putExtra("poetryId", 99).putExtra("reciteCount", reciteCount)).setup();
            LoadingLayout loading = (LoadingLayout) controller.get().findViewById(R.id.loadingLayout);
            TestSupport.waitFor(() -> loading.getStatus() == 5 || loading.getStatus() == 1);   // not found, or no recitations
            controller.get().findViewById(R.id.r_btn).performClick();
            assertNull(OnekeyShare.getLastShare());
            assertEquals(4, backend.table("collections").size());
        }
    }

    @Test
    public void recitationsAreListedPagedAndOpen() {
        LoginUser rain = TestSupport.loginAs("rain", "rain123");
        for (int k = 0; k < 9; k++) {
            // Nine new recitations of poem 1 make 12 in total with the backend's own. The list
            // loads them as 10 rows, then 2 more (recorded as "10+2"), then the footer as row 12
            // with view type 2.
            TestSupport.post("recite", rain.getToken(), "poetryid", "1", "url", "/files/audio/p" + k + ".aac");
        }
        PoetryActivity activity = open(1, "12", "静夜思");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayout);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        List<String> inserted = TestSupport.insertions(list.getAdapter());
        swipe.setLoadingMore(true);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12 && !swipe.isLoadingMore());
        assertEquals("10+2", inserted.get(0));
        swipe.setLoadingMore(true);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(2, list.getAdapter().getItemViewType(12));   // the no-more footer
        // Once the footer is shown, a further pull is refused: `isLoadingMore` reads false at
        // once.
        swipe.setLoadingMore(true);
        assertFalse(swipe.isLoadingMore());

        // rain has collected this poem; back from another screen (fragment stopped) collect still works
        Button collect = (Button) activity.findViewById(R.id.poetry_coll_btn);
        TestSupport.waitFor(collect::isSelected);
        collect.performClick();
        // The collect button's text is the collect count, going 1 to 0 to 1. The second click
        // comes after a full stop and restart, and it must still reach the backend and send user 1
        // a type 8 message from user 2.
        assertEquals("0", collect.getText().toString());
        TestSupport.waitFor(() -> !has(backend, "collections", "userid", 2, "type", 1, "objectid", 1));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().restart().start().resume();
        collect.performClick();
        assertEquals("1", collect.getText().toString());
        TestSupport.waitFor(() -> has(backend, "collections", "userid", 2, "type", 1, "objectid", 1)
                && has(backend, "messages", "userid", 1, "type", 8, "pushuserid", 2));

        // another poem's page opened meanwhile: the share here still shares this poem
        ActivityController<PoetryActivity> other = Robolectric.buildActivity(PoetryActivity.class,
                new Intent(activity, PoetryActivity.class).putExtra("poetryId", 5).putExtra("reciteCount", "1")).setup();
        TestSupport.waitFor(() -> "江雪".equals(text(other.get(), R.id.poetry_title)));
        activity.findViewById(R.id.r_btn).performClick();
        // Opening poem 5 in another activity must not change what this page shares. The URL is the
        // share base followed by this poem's id, 1.
        assertEquals(ApiConfig.POETRY_SHARE_URL + 1, OnekeyShare.getLastShare().getUrl());
        other.pause().stop().destroy();
        layout(activity.getWindow().getDecorView());
        // The first laid-out row is the newest recitation, 21. Its image opens the recitation, and
        // its title opens the reciter, user 2.
        View row = list.getChildAt(0);
        row.findViewById(R.id.poetry_recite_img).performClick();
        assertEquals("21", started(activity, ReciteActivity.class).getStringExtra("reciteId"));
        row.findViewById(R.id.poetry_recite_title).performClick();
        assertEquals(2, started(activity, UserActivity.class).getIntExtra("userId", 0));
        activity.findViewById(R.id.recite_btn).performClick();
        assertEquals(1, started(activity, MakeReciteActivity.class).getIntExtra("poetryId", 0));
    }
}
