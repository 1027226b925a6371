/*
 * Drives UserActivity in Robolectric against the backend that TestSupport.start reloads before
 * every test, opening each profile with the bundle the list adapters use. The assertions rest on
 * seeded data: user 1 is moon, user 4 (寒山客) logs in as hanshan, and user 2 is 江南听雨. After each
 * click the tests check backend tables or the intent that was started, and every controller is
 * destroyed before another profile is opened.
 */
package com.elnerel.poetry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.activity.PoetryActivity;
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.activity.UserActivity;
import com.elnerel.poetry.utils.UserSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.BackendServer;

import static com.elnerel.poetry.MeScreensTest.count;
import static com.elnerel.poetry.MeScreensTest.lastPage;
import static com.elnerel.poetry.MeScreensTest.list;
import static com.elnerel.poetry.MeScreensTest.loadMore;
import static com.elnerel.poetry.TestSupport.allowClick;
import static com.elnerel.poetry.MeScreensTest.row;
import static com.elnerel.poetry.TestSupport.started;
import static com.elnerel.poetry.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 9, job 7: a user's profile (info, follow toggle and its message, tabs with paging). */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        // Kept so that tests can read backend tables and follow rows after the app's requests.
        backend = TestSupport.start();
    }

    @After
    public void tearDown() {
        // Leaves the next test logged out and resets the static last click time that ClickUtils
        // keeps.
        UserSession.clear();
        allowClick();
    }

    /** The profile as the list adapters open it: a bundle with the int "userId". */
    private static ActivityController<UserActivity> profile(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtras(bundle);
        ActivityController<UserActivity> controller = Robolectric.buildActivity(UserActivity.class, intent).setup();
        TextView nickname = (TextView) controller.get().findViewById(R.id.profile_nickname);
        // Profile info arrives asynchronously; a non-empty nickname shows that it has loaded, and
        // otherwise waitFor fails after 10 s.
        TestSupport.waitFor(() -> nickname.getText().length() > 0);
        return controller;
    }

    private static String shown(UserActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Finds the page fragment by the android:switcher:<pager id>:<position> tag that
     * FragmentPagerAdapter gives it; a position the pager has not created yet yields a null
     * fragment.
     */
    private static View tab(UserActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.profile_view_page + ":" + position).getView();
    }

    @Test
    public void profileShowsInfoAndTheFollowToggleChangesTheBackend() {
        TestSupport.loginAs("moon", "moon123");
        ActivityController<UserActivity> controller = profile(4);
        UserActivity activity = controller.get();
        // These are the seeded counts for user 4: one poem, three recitations, one follower and
        // two followed users.
        assertEquals("寒山客", shown(activity, R.id.profile_nickname));
        assertEquals("1", shown(activity, R.id.profile_poetry_count));
        assertEquals("3", shown(activity, R.id.profile_recite_count));
        assertEquals("1", shown(activity, R.id.profile_follower_count));
        assertEquals("2", shown(activity, R.id.profile_sub_count));
        View follow = activity.findViewById(R.id.profile_follow_btn);
        assertFalse(follow.isSelected());

        allowClick();
        follow.performClick();
        assertTrue(follow.isSelected());
        // The seed holds three messages, so the one the app sends on follow is the fourth, at
        // index 3: it goes to user 4, has type 3 and comes from user 1.
        TestSupport.waitFor(() -> backend.followsOf(1).contains(4) && backend.table("messages").size() == 4);
        List<JsonObject> messages = backend.table("messages");
        JsonObject sent = messages.get(3);
        assertEquals(4, sent.get("userid").getAsInt());
        assertEquals(3, sent.get("type").getAsInt());
        assertEquals(1, sent.get("pushuserid").getAsInt());

        allowClick();
        follow.performClick();
        // The button flips during the click itself, while the removal of the follow row is awaited
        // afterwards.
        assertFalse(follow.isSelected());
        TestSupport.waitFor(() -> !backend.followsOf(1).contains(4));
        controller.pause().stop().destroy();

        // 重新打开：已关注的用户按钮为选中；自己的主页不显示按钮
        controller = profile(2);
        View followRain = controller.get().findViewById(R.id.profile_follow_btn);
        // User 1 already follows user 2 in the seed; the selected state may arrive after the
        // nickname, so the test waits for it.
        TestSupport.waitFor(followRain::isSelected);
        controller.pause().stop().destroy();
        controller = profile(1);
        // On the logged-in user's own profile the button is INVISIBLE, which keeps its space,
        // rather than GONE.
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.profile_follow_btn).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void tabsListTheUsersRecitationsPoemsAndFollowsWithPaging() {
        String token = TestSupport.token("hanshan", "hanshan123");
        for (int k = 0; k < 10; k++) { // a first page of 10 new ones; the seeded ones come next
            TestSupport.post("recite", token, "poetryid", "2", "url", "/files/audio/h" + k + ".aac", "type", "1");
            TestSupport.post("poetry", token, "title", "无题" + k, "content", "无题");
        }
        // Ten new third-party users, each followed by user 4 through follow/y, make the follows
        // tab 12 rows long, with the two seeded follows on page two.
        for (JsonObject friend : TestSupport.newUsers(10, "诗友")) {
            TestSupport.post("follow/y/" + friend.get("userid").getAsInt(), token);
        }
        String moon = TestSupport.token("moon", "moon123");
        TestSupport.post("collection", moon, "type", "1", "objectid", "5");   // moon collects 江雪
        ActivityController<UserActivity> controller = profile(4);
        UserActivity activity = controller.get();
        View recites = tab(activity, 0);
        RecyclerView reciteList = list(recites);
        TestSupport.waitFor(() -> count(reciteList) == 10);
        // 13 is the 10 new recitations plus user 4's 3 seeded ones; row 10 is the newest seeded
        // one.
        loadMore(recites, reciteList, 13);
        assertEquals("静夜思", text(row(reciteList, 10), R.id.user_recite_title));
        lastPage(recites, reciteList);
        row(reciteList, 11).findViewById(R.id.user_recite_layout).performClick();
        // Row 11 is seeded recitation 8, whose id is passed as the string extra reciteId.
        assertEquals("8", started(activity, ReciteActivity.class).getStringExtra("reciteId"));

        // The first child of profile_tab holds one view per tab; clicking child 1 or 2 switches
        // the pager to poems or follows.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.profile_tab)).getChildAt(0);
        strip.getChildAt(1).performClick();
        View poems = tab(activity, 1);
        RecyclerView poemList = list(poems);
        TestSupport.waitFor(() -> count(poemList) == 10);
        // 11 is the 10 new poems plus the seeded 江雪, whose collection count is 1 because of moon's
        // collection above.
        loadMore(poems, poemList, 11);
        assertEquals("江雪", text(row(poemList, 10), R.id.user_poetry_title));
        assertEquals("1", text(row(poemList, 10), R.id.user_collection_count));
        lastPage(poems, poemList);
        row(poemList, 10).findViewById(R.id.user_poetry_layout).performClick();
        assertEquals(5, started(activity, PoetryActivity.class).getIntExtra("poetryId", 0));

        strip.getChildAt(2).performClick();
        View follows = tab(activity, 2);
        RecyclerView followList = list(follows);
        TestSupport.waitFor(() -> count(followList) == 10);
        loadMore(follows, followList, 12);
        // Rows 10 and 11 are the two seeded follows, users 2 and 1; the row for user 1 opens
        // another UserActivity with the int extra userId.
        assertEquals("江南听雨", text(row(followList, 10), R.id.user_follow_name));
        assertEquals("月下独酌", text(row(followList, 11), R.id.user_follow_name));
        lastPage(follows, followList);
        row(followList, 11).findViewById(R.id.user_follow_layout).performClick();
        assertEquals(1, started(activity, UserActivity.class).getIntExtra("userId", 0));
        controller.pause().stop().destroy();
    }

    @Test
    public void loggedOutTheProfileShowsButFollowAsksForLogin() {
        // Nobody is logged in here, because setUp clears the session.
        ActivityController<UserActivity> controller = profile(2);
        UserActivity activity = controller.get();
        assertEquals("江南听雨", shown(activity, R.id.profile_nickname));
        View follow = activity.findViewById(R.id.profile_follow_btn);
        assertFalse(follow.isSelected());
        allowClick();
        follow.performClick();
        // Following while logged out starts LoginActivity and leaves the button unselected.
        started(activity, LoginActivity.class);
        assertFalse(follow.isSelected());
        controller.pause().stop().destroy();
    }
}
