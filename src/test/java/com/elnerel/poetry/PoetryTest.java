package com.elnerel.poetry;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.activity.MakeReciteActivity;
import com.elnerel.poetry.activity.PoetryActivity;
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.activity.UserActivity;
import com.elnerel.poetry.entity.LoginUser;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.List;

import backend.BackendServer;
import cn.sharesdk.onekeyshare.OnekeyShare;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A poem: the blank form without recitations and the list form with them (issue 6, job 1). */
@RunWith(RobolectricTestRunner.class)
public class PoetryTest {
    private BackendServer backend;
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

    /** Posts a form to the backend as the given user (used to add recitations and comments). */
    static void post(String path, String token, String... keysAndValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int k = 0; k < keysAndValues.length; k += 2) {
            form.add(keysAndValues[k], keysAndValues[k + 1]);
        }
        Request request = new Request.Builder().url(System.getProperty("poetry.baseUrl") + "api/v1/" + path)
                .header("Authorization", token).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays a view out at phone size so that lists create their rows. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private PoetryActivity open(int poetryId, String reciteCount, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoetryActivity.class)
                .putExtra("poetryId", poetryId).putExtra("reciteCount", reciteCount);
        controller = Robolectric.buildActivity(PoetryActivity.class, intent).setup();
        PoetryActivity activity = controller.get();
        TestSupport.waitFor(() -> title.equals(text(activity, R.id.poetry_title)));
        return activity;
    }

    private int messagesTo(int userId, int type) {
        int n = 0;
        for (JsonObject m : backend.table("messages")) {
            if (m.get("userid").getAsInt() == userId && m.get("type").getAsInt() == type) {
                n++;
            }
        }
        return n;
    }

    private boolean collected(int userId, int type, int objectId) {
        for (JsonObject c : backend.table("collections")) {
            if (c.get("userid").getAsInt() == userId && c.get("type").getAsInt() == type
                    && c.get("objectid").getAsInt() == objectId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void noRecitationsShowsThePoemWithCollectAndRecite() {
        PoetryActivity activity = open(2, "0", "春晓");
        assertEquals("孟浩然", text(activity, R.id.poetry_detail_author_name));
        assertEquals("江南听雨", text(activity, R.id.poetry_detail_recite_name));
        assertTrue(text(activity, R.id.poetry_content).startsWith("春眠不觉晓"));
        assertNull(activity.findViewById(R.id.swipe_target));

        // logged out: recite and collect lead to the login
        activity.findViewById(R.id.recite_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        View collect = activity.findViewById(R.id.r_btn);
        collect.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // logged in: collect, with the message to the poem's author, then uncollect without one
        LoginUser moon = TestSupport.loginAs("moon", "moon123");
        collect.performClick();
        assertTrue(collect.isSelected());
        TestSupport.waitFor(() -> messagesTo(2, 8) == 1);
        assertTrue(collected(moon.getUserid(), 1, 2));
        collect.performClick();
        assertFalse(collect.isSelected());
        TestSupport.waitFor(() -> !collected(moon.getUserid(), 1, 2));
        assertEquals(1, messagesTo(2, 8));

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.recite_btn).performClick();
        Intent recite = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeReciteActivity.class.getName(), recite.getComponent().getClassName());
        assertEquals(2, recite.getIntExtra("poetryId", 0));
    }

    @Test
    public void recitationsAreListedPagedAndOpen() {
        LoginUser rain = TestSupport.loginAs("rain", "rain123");
        for (int k = 0; k < 9; k++) {
            post("recite", rain.getToken(), "poetryid", "1", "url", "/files/audio/p" + k + ".aac", "recitetime", "12");
        }
        PoetryActivity activity = open(1, "12", "静夜思");
        assertEquals("李白", text(activity, R.id.poetry_detail_author_name));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        com.aspsine.swipetoloadlayout.SwipeToLoadLayout swipe =
                (com.aspsine.swipetoloadlayout.SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayout);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        swipe.setLoadingMore(true);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12 && !swipe.isLoadingMore());
        swipe.setLoadingMore(true);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(2, list.getAdapter().getItemViewType(12));
        swipe.setLoadingMore(true);
        assertFalse(swipe.isLoadingMore());

        // rain has collected this poem: the count goes down and up again, the author hears of the collect
        Button collect = (Button) activity.findViewById(R.id.poetry_coll_btn);
        TestSupport.waitFor(collect::isSelected);
        assertEquals("1", collect.getText().toString());
        collect.performClick();
        TestSupport.waitFor(() -> !collected(2, 1, 1));
        assertEquals("0", collect.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // back from another screen (the fragment was stopped), collect still works
        controller.pause().stop().restart().start().resume();
        collect.performClick();
        TestSupport.waitFor(() -> collected(2, 1, 1) && messagesTo(1, 8) == 1);
        assertEquals("1", collect.getText().toString());

        activity.findViewById(R.id.r_btn).performClick();
        assertEquals(com.elnerel.poetry.utils.ApiConfig.POETRY_SHARE_URL + 1, OnekeyShare.getLastShare().getUrl());
        assertEquals("静夜思", OnekeyShare.getLastShare().getTitle());

        layout(activity.getWindow().getDecorView());
        View row = list.getChildAt(0);
        row.findViewById(R.id.poetry_recite_img).performClick();
        Intent recite = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReciteActivity.class.getName(), recite.getComponent().getClassName());
        assertEquals("21", recite.getStringExtra("reciteId"));
        row.findViewById(R.id.poetry_recite_title).performClick();
        Intent reciter = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), reciter.getComponent().getClassName());
        assertEquals(2, reciter.getIntExtra("userId", 0));
    }
}
