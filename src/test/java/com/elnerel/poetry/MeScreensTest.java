/*
 * Drives each screen opened from the Me tab with Robolectric against a backend that setUp starts,
 * using the `TestSupport` helpers. Most tests log in, seed backend rows through
 * `TestSupport.post`, and open the screen. They then wait until the adapter holds a first page of
 * ten rows, pull up for the next page, and check rows and the intents that clicks start. The
 * static helpers `list`, `count`, `laidOut`, `row`, `loadMore` and `lastPage` share that paging
 * routine, so each test only states its page sizes. Static state outlives a test, so `forgetMeTab`
 * runs on both sides of every test, and `tearDown` also clears the session and calls `allowClick`.
 */
package com.elnerel.poetry;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.activity.CommentManagerActivity;
import com.elnerel.poetry.activity.FeedbackActivity;
import com.elnerel.poetry.activity.FollowActivity;
import com.elnerel.poetry.activity.HomeActivity;
import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.activity.MessageActivity;
import com.elnerel.poetry.activity.MyCollectionActivity;
import com.elnerel.poetry.activity.PoetryActivity;
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.activity.UserActivity;
import com.elnerel.poetry.activity.WorksActivity;
import com.elnerel.poetry.adapter.HomePagerAdapter;
import com.elnerel.poetry.fragment.MeFragment;
import com.elnerel.poetry.utils.UserSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static com.elnerel.poetry.TestSupport.allowClick;
import static com.elnerel.poetry.TestSupport.started;
import static com.elnerel.poetry.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the screens reached from the Me tab (messages, followers, collections, works, comments, feedback). */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    /**
     * The running backend from `TestSupport.start`. Tests read its tables directly, such as
     * `recite`, `poem` and `table`, to confirm that a UI action reached the server.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        // `forgetMeTab` runs before the test as well as after it, so a user loaded into the shared
        // Me fragment by an earlier test class is dropped too.
        backend = TestSupport.start();
        forgetMeTab();
    }

    @After
    public void tearDown() {
        // Clears the session so the next test starts logged out, which
        // `loggedOutScreensDoWhatTheirCodeDoes` relies on, and calls `allowClick` so a click guard
        // left set here cannot swallow the next test's first click.
        UserSession.clear();
        forgetMeTab();
        allowClick();
    }

    /** HomePagerAdapter keeps its fragments in a static array: the Me tab's loaded user outlives a test. */
    static void forgetMeTab() {
        try {
            // Reflection writes `null` into the private `userInfo` field of the fragment at index
            // 4. Index 4 is the same Me tab that `homeOnMeTab` selects as child 4 of the bottom
            // bar.
            Field info = MeFragment.class.getDeclaredField("userInfo");
            info.setAccessible(true);
            info.set(HomePagerAdapter.fragments[4], null);
        } catch (ReflectiveOperationException e) {
            // If the field is missing, the test fails here instead of silently keeping the
            // previous user.
            throw new AssertionError(e);
        }
    }

    static int count(RecyclerView list) {
        // Returns -1 while no adapter is set, so a `waitFor` on a count of 10 stays false until
        // the adapter exists, and a missing adapter is not mistaken for an empty list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Lays the list out tall enough for every row; answers how many rows it shows. */
    static int laidOut(RecyclerView list) {
        // Uses an exact 720 by 20000 size so the RecyclerView lays out every row, not just one
        // screenful. The child count then equals the number of rows shown; for example, 13 rows
        // plus the footer all fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list.getChildCount();
    }

    /** Row views bound by the list's own adapter. */
    static View row(RecyclerView list, int position) {
        laidOut(list);
        // `findViewHolderForAdapterPosition` finds only rows that are laid out, which is why
        // `laidOut` runs first. A position past the end gives null, and this line then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView list(View screen) {
        // `swipe_target` is the content view that `SwipeToLoadLayout` wraps, and every paged
        // screen here uses that id for its list.
        return (RecyclerView) screen.findViewById(R.id.swipe_target);
    }

    /** Pulls up for the next page and waits for the list to reach the given size. */
    static void loadMore(View screen, RecyclerView list, int expected) {
        // The insertion recorder is attached before the pull so the page append is caught.
        // `setLoadingMore(true)` then starts the load-more request. For example, with 10 rows and
        // `expected` 13, the test waits until the count is 13 and checks that all 13 rows lay out.
        List<String> inserted = TestSupport.insertions(list.getAdapter());
        ((SwipeToLoadLayout) screen.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        TestSupport.waitFor(() -> count(list) == expected);
        assertEquals(expected, laidOut(list));
        assertFalse("the new rows are reported as inserted", inserted.isEmpty());
    }

    /** Pulls up once more: nothing comes, and the "no more" footer ends the list. */
    static void lastPage(View screen, RecyclerView list) {
        // One more pull adds only the footer row, so the expected count is the current count plus
        // one, for example 13 becoming 14. The last row, at position 13, must then show `no_more`.
        loadMore(screen, list, count(list) + 1);
        assertEquals(View.VISIBLE, row(list, count(list) - 1).findViewById(R.id.no_more).getVisibility());
    }

    private static ActivityController<HomeActivity> homeOnMeTab() {
        // `setup` runs the activity through create, start and resume. Clicking child 4 of the
        // bottom bar opens the Me tab, and a non-empty nickname shows that the user's data has
        // arrived.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewGroup) home.get().findViewById(R.id.bbl)).getChildAt(4).performClick();
        TestSupport.waitFor(() -> {
            TextView nickname = (TextView) home.get().findViewById(R.id.me_nickname);
            return nickname != null && nickname.getText().length() > 0;
        });
        return home;
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // A null intent is allowed here and gives the screen no extras, which is how the
        // logged-out test and several screens are opened.
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void meTabItemsOpenTheirScreens() {
        TestSupport.loginAs("moon", "moon123");
        ActivityController<HomeActivity> home = homeOnMeTab();
        int[] ids = {R.id.notice, R.id.comments, R.id.my_followers, R.id.my_collections, R.id.feedback,
                R.id.myworks, R.id.user_poetry_count_layout};
        Class<?>[] screens = {MessageActivity.class, CommentManagerActivity.class, FollowActivity.class,
                MyCollectionActivity.class, FeedbackActivity.class, WorksActivity.class, WorksActivity.class};
        for (int k = 0; k < ids.length; k++) {
            home.get().findViewById(ids[k]).performClick();
            // Ids and screens are paired by index. The first five screens get no "type" extra, so
            // the expected value is the default -1. The last two both open `WorksActivity` with k
            // - 5 as the type: myworks (k = 5) gives 0 and the poem count (k = 6) gives 1.
            assertEquals(k < 5 ? -1 : k - 5, started(home.get(), screens[k]).getIntExtra("type", -1));
        }
        home.pause().stop().destroy();
    }

    @Test
    public void messagesFromTheBellPageAndOpenTheSendersProfile() {
        TestSupport.loginAs("moon", "moon123");
        for (int k = 0; k < 11; k++) {
            // Eleven type 9 messages from user 4 to user 1, numbered 0 to 10. The newest, "消息10",
            // is expected first, and the list reaches 13 rows over two pages.
            TestSupport.post("message", null, "userid", "1", "type", "9", "pushuserid", "4", "content", "消息" + k);
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The intent that `HomeActivity` started is reused to build `MessageActivity`, so the
        // screen sees the same extras it would on a device.
        home.get().findViewById(R.id.l_btn).performClick();
        ActivityController<MessageActivity> controller = open(MessageActivity.class,
                started(home.get(), MessageActivity.class));
        MessageActivity activity = controller.get();
        View screen = activity.getSupportFragmentManager().findFragmentByTag("message").getView();
        RecyclerView list = list(screen);
        TestSupport.waitFor(() -> count(list) == 10);
        assertEquals("消息10", text(row(list, 0), R.id.content));
        List<int[]> inserted = new ArrayList<>();
        // This second observer records exact insert ranges. The expected (10, 3) means the next
        // page was added after the first ten rows rather than replacing the list.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(new int[]{start, count});
            }
        });
        loadMore(screen, list, 13);
        assertArrayEquals(new int[]{10, 3}, inserted.get(0));   // the next page, as rows added after the first ten
        lastPage(screen, list);
        // Row 11 lies on the second page. Clicking the sender's nickname opens `UserActivity` for
        // the sender, user 3.
        View like = row(list, 11);
        assertEquals("竹林清风", text(like, R.id.nickName));
        assertEquals("赞了你的朗诵《水调歌头·明月几时有》", text(like, R.id.content));
        like.findViewById(R.id.nickName).performClick();
        assertEquals(3, started(activity, UserActivity.class).getIntExtra("userId", 0));

        activity.findViewById(R.id.notice).performClick();
        // The test waits for both the notice fragment and its view, because the fragment can be
        // found by tag before its view is created.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("notice") != null
                && activity.getSupportFragmentManager().findFragmentByTag("notice").getView() != null);
        View notices = activity.getSupportFragmentManager().findFragmentByTag("notice").getView();
        RecyclerView noticeList = list(notices);
        TestSupport.waitFor(() -> count(noticeList) == 3);
        assertEquals("你的朗诵《水调歌头·明月几时有》已被选为精选。", text(row(noticeList, 0), R.id.content));
        lastPage(notices, noticeList);
        // recreated (e.g. turned): one page again, not the restored ones under a new one
        controller.recreate();
        // The test waits for any child in the frame, then requires exactly one. Two children would
        // mean the restored fragment sits under a newly added one.
        TestSupport.waitFor(() -> ((ViewGroup) controller.get().findViewById(R.id.main_frame_layout)).getChildCount() > 0);
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.main_frame_layout)).getChildCount());
        controller.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void followersPageAndOpenTheUser() {
        TestSupport.loginAs("moon", "moon123");
        // Ten new users each follow user 1 with their own token. Their rows make the first page,
        // and the backend's three older followers (rows 10 to 12) make the second page of 13 in
        // all.
        for (JsonObject fan : TestSupport.newUsers(10, "听众")) { // a first page of 10 new followers
            TestSupport.post("follow/y/1", fan.get("token").getAsString());
        }
        ActivityController<FollowActivity> controller = open(FollowActivity.class, null);
        FollowActivity activity = controller.get();
        RecyclerView list = list(activity.getWindow().getDecorView());
        TestSupport.waitFor(() -> count(list) == 10);
        loadMore(activity.getWindow().getDecorView(), list, 13);
        assertEquals("寒山客", text(row(list, 10), R.id.nickName));
        assertEquals("江南听雨", text(row(list, 12), R.id.nickName));
        lastPage(activity.getWindow().getDecorView(), list);
        row(list, 10).findViewById(R.id.user_layout).performClick();
        // Row 10 is a follower from the second page, and clicking its user layout opens that
        // user's profile as user 4.
        assertEquals(4, started(activity, UserActivity.class).getIntExtra("userId", 0));
        controller.pause().stop().destroy();
    }

    @Test
    public void collectionsPageAndOpenTheirPoemOrRecitation() {
        String token = TestSupport.loginAs("moon", "moon123").getToken();
        // Ten type 2 collections make the first page, and two older collections come on the second
        // page (12 rows). Row 10 opens a recitation and row 11 opens a poem, so the click target
        // depends on the collected item.
        for (int k : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 10, 11}) { // a first page of 10 new ones
            TestSupport.post("collection", token, "type", "2", "objectid", String.valueOf(k));
        }
        ActivityController<MyCollectionActivity> controller = open(MyCollectionActivity.class, null);
        MyCollectionActivity activity = controller.get();
        RecyclerView list = list(activity.getWindow().getDecorView());
        TestSupport.waitFor(() -> count(list) == 10);
        loadMore(activity.getWindow().getDecorView(), list, 12);
        assertEquals("声声慢·寻寻觅觅", text(row(list, 10), R.id.my_coll_title));
        lastPage(activity.getWindow().getDecorView(), list);

        row(list, 10).findViewById(R.id.my_coll_layout).performClick();
        // `reciteId` is read as a String extra, while the poem below gets an int `poetryId` and a
        // String `reciteCount`.
        assertEquals("9", started(activity, ReciteActivity.class).getStringExtra("reciteId"));
        row(list, 11).findViewById(R.id.my_coll_layout).performClick();
        Intent poem = started(activity, PoetryActivity.class);
        assertEquals(7, poem.getIntExtra("poetryId", 0));
        assertEquals("1", poem.getStringExtra("reciteCount"));
        controller.pause().stop().destroy();
    }

    @Test
    public void worksPageOpenAndDeleteLowersTheMeTabCounts() {
        TestSupport.loginAs("moon", "moon123");
        ActivityController<HomeActivity> home = homeOnMeTab();
        // These count views belong to the Me tab in `HomeActivity`. The test checks them again
        // after deleting in `WorksActivity`, so the Me tab must update while another screen is in
        // front.
        TextView reciteCount = (TextView) home.get().findViewById(R.id.recite_count);
        TextView poetryCount = (TextView) home.get().findViewById(R.id.poetry_count);
        assertEquals("3", reciteCount.getText().toString());
        home.get().findViewById(R.id.user_recite_count_layout).performClick();
        ActivityController<WorksActivity> controller = open(WorksActivity.class,
                started(home.get(), WorksActivity.class));
        WorksActivity activity = controller.get();
        // Fragment 0 of the works screen is the recitations list. It holds three rows, then the
        // footer after `lastPage`.
        View recites = activity.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = list(recites);
        TestSupport.waitFor(() -> count(list) == 3);
        assertEquals("春晓", text(row(list, 0), R.id.poetrytitle));
        lastPage(recites, list);
        row(list, 1).findViewById(R.id.my_recite).performClick();
        assertEquals("5", started(activity, ReciteActivity.class).getStringExtra("reciteId"));

        // The first delete is cancelled: the popup must close and nothing may be removed. Only the
        // second delete, confirmed with `confirm_ok`, goes through.
        row(list, 0).findViewById(R.id.del_btn).performClick();
        LoginTest.latestPopup().getContentView().findViewById(R.id.confirm_cancel).performClick();
        assertFalse(LoginTest.latestPopup().isShowing());
        row(list, 0).findViewById(R.id.del_btn).performClick();
        View confirm = LoginTest.latestPopup().getContentView();
        assertEquals("春晓", text(confirm, R.id.confirm_title));
        confirm.findViewById(R.id.confirm_ok).performClick();
        // Row 0 is recitation 10. The test waits until the backend no longer has it and the list
        // holds 2 rows, and the Me tab's recite count then reads 2.
        TestSupport.waitFor(() -> backend.recite(10) == null && count(list) == 2);
        assertEquals("2", reciteCount.getText().toString());

        // 诗词页
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.works_tab)).getChildAt(0)).getChildAt(1).performClick();
        View poems = activity.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView poemList = list(poems);
        TestSupport.waitFor(() -> count(poemList) == 3);
        assertEquals("水调歌头·明月几时有", text(row(poemList, 0), R.id.title));
        lastPage(poems, poemList);
        row(poemList, 2).findViewById(R.id.my_poetry).performClick();
        assertEquals(1, started(activity, PoetryActivity.class).getIntExtra("poetryId", 0));
        // Row 2 is poem 1, the one just opened. Deleting it removes it from the backend and lowers
        // the Me tab's poem count from 3 to 2.
        row(poemList, 2).findViewById(R.id.del_btn).performClick();
        LoginTest.latestPopup().getContentView().findViewById(R.id.confirm_ok).performClick();
        TestSupport.waitFor(() -> backend.poem(1) == null && count(poemList) == 2);
        assertEquals("2", poetryCount.getText().toString());
        controller.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void myCommentsPage() {
        String token = TestSupport.loginAs("moon", "moon123").getToken();
        for (int k = 0; k < 10; k++) {
            // Ten new comments on object 2 make the first page, and two older comments follow on
            // the second page (12 rows).
            TestSupport.post("comment", token, "objectid", "2", "content", "评论" + k);
        }
        ActivityController<CommentManagerActivity> controller = open(CommentManagerActivity.class, null);
        CommentManagerActivity activity = controller.get();
        RecyclerView list = list(activity.getWindow().getDecorView());
        TestSupport.waitFor(() -> count(list) == 10);
        loadMore(activity.getWindow().getDecorView(), list, 12);
        assertEquals("叠字读出了层次，佩服。", text(row(list, 10), R.id.comment_content));
        assertEquals("谢谢支持，一起读诗！", text(row(list, 11), R.id.comment_content));
        lastPage(activity.getWindow().getDecorView(), list);
        controller.pause().stop().destroy();
    }

    @Test
    public void feedbackSentWithDeviceDetailsThenListedWithStateAndReply() {
        String token = TestSupport.loginAs("moon", "moon123").getToken();
        for (int k = 0; k < 10; k++) { // a first page of 10 new ones
            TestSupport.post("feedback", token, "content", "反馈" + k);
        }
        ActivityController<FeedbackActivity> controller = open(FeedbackActivity.class, null);
        FeedbackActivity activity = controller.get();
        RecyclerView list = list(activity.getWindow().getDecorView());
        TestSupport.waitFor(() -> count(list) == 10);
        loadMore(activity.getWindow().getDecorView(), list, 12);
        assertEquals("待处理", text(row(list, 10), R.id.feedback_state));
        View done = row(list, 11);
        assertEquals("已处理", text(done, R.id.feedback_state));
        assertEquals("感谢建议，已在计划中。", text(done, R.id.feedback_result_content));
        // A holder of view type 1 is bound first to position 1 and then to position 0, as a
        // recycled row would be. After the second bind, the reply layout must be GONE, so a reply
        // shown for one row does not remain on the next.
        RecyclerView.ViewHolder reused = list.getAdapter().createViewHolder(list, 1);   // as a row scrolled off
        list.getAdapter().bindViewHolder(reused, 1);
        list.getAdapter().bindViewHolder(reused, 0);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.feedback_result_layout).getVisibility());
        lastPage(activity.getWindow().getDecorView(), list);

        ((EditText) activity.findViewById(R.id.feedback_content_edit)).setText("希望增加夜间模式");
        ((EditText) activity.findViewById(R.id.feedback_contact_edit)).setText("moon@example.com");
        // `allowClick` runs again before the submit, since the pages and holders above were driven
        // right before it.
        allowClick();
        activity.findViewById(R.id.feedback_submit).performClick();
        // After the submit, the list reloads its first page: it holds 10 rows and starts with the
        // new feedback. The form's content field is cleared.
        TestSupport.waitFor(() -> count(list) == 10 && "希望增加夜间模式".equals(text(row(list, 0), R.id.feedback_content)));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.feedback_content_edit)).getText().toString());
        List<JsonObject> rows = backend.table("feedback");
        // The newest backend row is the one just sent. Besides the contact, it carries the user's
        // nickname and the device's `Build` model, device and release values.
        JsonObject sent = rows.get(rows.size() - 1);
        assertEquals("moon@example.com", sent.get("contact").getAsString());
        assertEquals("月下独酌", sent.get("nickname").getAsString());
        assertEquals(android.os.Build.MODEL, sent.get("model").getAsString());
        assertEquals(android.os.Build.DEVICE, sent.get("device").getAsString());
        assertEquals(android.os.Build.VERSION.RELEASE, sent.get("releasenum").getAsString());
        controller.pause().stop().destroy();
    }

    @Test
    public void loggedOutScreensDoWhatTheirCodeDoes() {
        // No one is logged in here. These three screens start `LoginActivity` as soon as they are
        // set up.
        for (Class<? extends Activity> type : new Class[]{FollowActivity.class, MyCollectionActivity.class,
                FeedbackActivity.class}) {
            ActivityController<? extends Activity> controller = open(type, null);
            started(controller.get(), LoginActivity.class);
            controller.pause().stop().destroy();
        }
        // 消息、评论管理、我的作品：不请求，也不跳转
        for (Class<? extends Activity> type : new Class[]{MessageActivity.class, CommentManagerActivity.class,
                WorksActivity.class}) {
            ActivityController<? extends Activity> controller = open(type, null);
            // The other three start nothing. The `waitFor` with an always-true condition runs
            // before the check that no activity was started.
            TestSupport.waitFor(() -> true);
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            controller.pause().stop().destroy();
        }
    }
}
