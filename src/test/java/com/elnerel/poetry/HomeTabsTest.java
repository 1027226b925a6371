/*
 * Runs HomeActivity and its five bottom tabs under Robolectric against the backend from
 * TestSupport, checking each tab's screens, paging, login prompts and event-bus updates. Tabs are
 * reached through the static HomePagerAdapter.fragments array, indexed by position: 0 featured, 1
 * discovery, 3 listen, 4 me. Helpers drive the main looper (click, settle), pull lists up for more
 * and find child fragments. Tests change static state (the backend handle in TestSupport,
 * UserSession, LocationUtils, system properties, the default uncaught handler), and the finally
 * blocks and tearDown put it back.
 */
package com.elnerel.poetry;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chaychan.library.BottomBarLayout;
import com.elnerel.poetry.activity.CommentManagerActivity;
import com.elnerel.poetry.activity.FeedbackActivity;
import com.elnerel.poetry.activity.FollowActivity;
import com.elnerel.poetry.activity.HomeActivity;
import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.activity.MessageActivity;
import com.elnerel.poetry.activity.MyCollectionActivity;
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.activity.SearchActivity;
import com.elnerel.poetry.activity.SettingActivity;
import com.elnerel.poetry.activity.UserActivity;
import com.elnerel.poetry.activity.WorksActivity;
import com.elnerel.poetry.adapter.HomePagerAdapter;
import com.elnerel.poetry.dao.PlayHistoryDao;
import com.elnerel.poetry.entity.Choice;
import com.elnerel.poetry.entity.PlayHistory;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.fragment.ChoiceItemFragment;
import com.elnerel.poetry.fragment.MeFragment;
import com.elnerel.poetry.fragment.MyFollowFragment;
import com.elnerel.poetry.fragment.PlayHistoryFragment;
import com.elnerel.poetry.utils.LocationUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.widget.LoadingLayout;
import com.google.gson.JsonObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.elnerel.poetry.TestSupport.started;
import static com.elnerel.poetry.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: HomeActivity and its five tabs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Replaced by restart after a test stops the server.
     */
    private BackendServer backend;
    /**
     * True only between stopping the backend and restarting it; restart does nothing while it is
     * false, so the finally call after a successful restart is harmless.
     */
    private boolean stopped;
    /**
     * Every activity built here is recorded so that tearDown can destroy it; reversing the list
     * destroys later screens, such as ReciteActivity, before the HomeActivity.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        backend = TestSupport.start();
    }

    @After
    public void tearDown() {
        Collections.reverse(controllers);
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        // Clears the login so that one test's session cannot carry into the next.
        UserSession.clear();
    }

    private HomeActivity home() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        controllers.add(c);
        return c.get();
    }

    /** Lets the main looper run what is due, including LoadingLayout's 500 ms page switch. */
    private static void settle() {
        // Advancing the looper clock by one second runs every delayed task due within that second,
        // such as a 500 ms switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View in(int tab, int id) {
        // The array is static and indexed by tab; getView is null until that fragment's view
        // exists.
        return HomePagerAdapter.fragments[tab].getView().findViewById(id);
    }

    private static void tab(Activity activity, int position) {
        click(((BottomBarLayout) activity.findViewById(R.id.bbl)).getChildAt(position));
    }

    /** A tap, then the main looper runs (ButterKnife's listeners take one tap per frame). */
    private static void click(View view) {
        // performClick returns false when the view has no listener, so a missing handler fails
        // here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickLink(TextView text) {
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
    }

    /** Scrolls the list to its end and pulls up, as a finger does. */
    private static void pullUp(SwipeToLoadLayout layout) {
        RecyclerView list = (RecyclerView) layout.findViewById(R.id.swipe_target);
        // Scrolling to the last row first places the list at its end before the drag.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        long t = SystemClock.uptimeMillis();
        // A 100 px upward drag from y 400 to 300 over 60 ms: down, move, then up.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    private static ChoiceItemFragment card(int reciteId) {
        // Featured cards are child fragments of tab 0, matched by the reciteid of their choice
        // argument.
        for (Fragment f : HomePagerAdapter.fragments[0].getChildFragmentManager().getFragments()) {
            if (f instanceof ChoiceItemFragment
                    && ((Choice) f.getArguments().getParcelable("choice")).getReciteid() == reciteId) {
                return (ChoiceItemFragment) f;
            }
        }
        throw new AssertionError("no card for recitation " + reciteId);
    }

    private static View category(int type) {
        // get throws if no category page of this discoveryType exists yet.
        return HomePagerAdapter.fragments[1].getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("discoveryType") == type).findFirst().get().getView();
    }

    /** The Listen tab's page of this type that shows (its pages are the tab's child fragments). */
    private static <T extends Fragment> T shown(Class<T> type) {
        T found = null;
        // Returns the last matching fragment whose view is on screen, or null if none is.
        for (Fragment f : HomePagerAdapter.fragments[3].getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) {
                found = type.cast(f);
            }
        }
        return found;
    }

    @Test
    public void startSwitchesToolbarPerTabOpensScreensAndExitsOnSecondBack() {
        HomeActivity activity = home();
        TextView title = (TextView) activity.findViewById(R.id.toolbar_title);
        View bell = activity.findViewById(R.id.l_btn);
        View right = activity.findViewById(R.id.r_btn);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.home_content);
        // The bottom bar and the pager both have five entries.
        assertEquals(5, ((BottomBarLayout) activity.findViewById(R.id.bbl)).getChildCount());
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("消息", text(activity, R.id.l_label));   // the placeholder icons' words
        assertEquals("搜索", text(activity, R.id.r_label));

        // On the first tab, the left button opens messages and the right one opens search.
        click(bell);
        started(activity, MessageActivity.class);
        click(right);
        started(activity, SearchActivity.class);

        tab(activity, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("发现", title.getText().toString());
        click(right);
        started(activity, SearchActivity.class);

        // The listen tab hides the right button and blanks its label.
        tab(activity, 3);
        assertEquals("听诗", title.getText().toString());
        assertEquals(View.GONE, right.getVisibility());
        assertEquals("", text(activity, R.id.r_label));

        tab(activity, 4);
        assertEquals(4, pager.getCurrentItem());
        assertEquals("我的", title.getText().toString());
        assertEquals("设置", text(activity, R.id.r_label));
        click(right);
        started(activity, SettingActivity.class);

        tab(activity, 0);
        assertEquals("首页", title.getText().toString());

        // The first back press only shows a toast and does not finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        // The second press calls System.exit(0); this manager turns exit into a SecurityException
        // that carries the status, so the JVM survives. It permits every other check, and the old
        // manager is put back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the second back within 2 s exits");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void featuredCardsFollowTheirReciterAndOpenRecitationOrReciter() {
        HomeActivity activity = home();
        ViewPager cards = (ViewPager) in(0, R.id.choice_viewpager);
        // The wait ends when the card pager's adapter is set and it has four child views.
        TestSupport.waitFor(() -> cards.getAdapter() != null && cards.getChildCount() == 4);
        View first = card(12).getView();
        assertEquals("静夜思", ((TextView) first.findViewById(R.id.choice_title)).getText().toString());
        assertEquals("李白", ((TextView) first.findViewById(R.id.author_name)).getText().toString());
        assertEquals("寒山客", ((TextView) first.findViewById(R.id.recite_name)).getText().toString());
        assertEquals("66", ((TextView) first.findViewById(R.id.listen_count)).getText().toString());

        // Logged out, the follow button opens the login screen.
        click(first.findViewById(R.id.choice_add_follow_btn));
        started(activity, LoginActivity.class);
        click(first.findViewById(R.id.recite_bg));
        // ReciteActivity takes its id as a String extra, UserActivity takes an int userId.
        assertEquals("12", started(activity, ReciteActivity.class).getStringExtra("reciteId"));
        click(first.findViewById(R.id.reciter_layout));
        assertEquals(4, started(activity, UserActivity.class).getIntExtra("userId", 0));

        // rain follows bamboo from one card; bamboo's other card follows along (event 1)
        TestSupport.loginAs("rain", "rain123");
        // Cards 9 and 2 are both bamboo's, user 2. Following from one card selects the other
        // card's button too, and the backend then lists user 3, rain, among user 2's follows.
        View follow9 = card(9).getView().findViewById(R.id.choice_add_follow_btn);
        View follow2 = card(2).getView().findViewById(R.id.choice_add_follow_btn);
        assertFalse(follow9.isSelected());
        click(follow9);
        TestSupport.waitFor(() -> follow2.isSelected());
        assertTrue(backend.followsOf(2).contains(3));
        // Following also adds a messages row with userid 3, type 3 and pushuserid 2.
        TestSupport.waitFor(() -> backend.table("messages").stream().anyMatch(m ->
                m.get("userid").getAsInt() == 3 && m.get("type").getAsInt() == 3 && m.get("pushuserid").getAsInt() == 2));
        // Unfollowing from card 2 clears the selection on card 9 as well.
        click(follow2);
        TestSupport.waitFor(() -> !follow9.isSelected());
        assertFalse(backend.followsOf(2).contains(3));
    }

    @Test
    public void featuredShowsTheNetworkPageWhileTheBackendIsDownAndRetryLoadsIt() throws Exception {
        // The port is kept so that restart can reuse it, since the configured base URL points at
        // that port.
        int port = backend.getPort();
        backend.stop();
        stopped = true;
        try {
            home();
            LoadingLayout loading = (LoadingLayout) in(0, R.id.loadingLayout);
            // Status 3 is the network page; settle lets its delayed page switch run before
            // visibility is checked.
            TestSupport.waitFor(() -> loading.getStatus() == 3);
            settle();
            TextView link = (TextView) loading.findViewById(R.id.network_text);
            assertTrue(link.isShown());
            assertEquals(View.GONE, in(0, R.id.choice_viewpager).getVisibility());

            // Retry sets status 4 at once, then falls back to 3 because the server is still down.
            clickLink(link); // still down: back to the network page
            assertEquals(4, loading.getStatus());
            TestSupport.waitFor(() -> loading.getStatus() == 3);

            restart(port);
            clickLink(link);
            // Once the server is back, retry reaches status 0 and the pager fills with four cards.
            TestSupport.waitFor(() -> loading.getStatus() == 0);
            settle();
            assertEquals(View.VISIBLE, in(0, R.id.choice_viewpager).getVisibility());
            assertEquals(4, ((ViewPager) in(0, R.id.choice_viewpager)).getAdapter().getCount());
        } finally {
            restart(port);
        }
    }

    /** The backend stand-in again on the same port, and TestSupport's handle on it. */
    private void restart(int port) throws Exception {
        // TestSupport keeps its server in a private static field, and it is swapped by reflection
        // so that its helpers reach the new server. The lookup comes before the stopped check, so
        // it also runs when no restart is needed.
        Field field = TestSupport.class.getDeclaredField("backend");
        field.setAccessible(true);
        if (!stopped) {
            return;
        }
        backend = BackendServer.start(port);
        stopped = false;
        field.set(null, backend);
    }

    /** Adds recitations of a category as moon, through the backend's api. */
    private static void addRecites(int count, String type) {
        String token = TestSupport.token("moon", "moon123");
        for (int i = 0; i < count; i++) {
            // Each post is a recitation of poem 1 with its own audio path, x0.aac, x1.aac and so
            // on.
            TestSupport.post("recite", token, "poetryid", "1", "url", "/files/audio/x" + i + ".aac", "type", type);
        }
    }

    @Test
    public void discoveryShowsFourCategoriesAndPagesUntilTheNoMoreFooter() throws Exception {
        addRecites(8, "1"); // 13 in category 1: the grid takes 3, then pages of 10
        String hanshan = TestSupport.token("hanshan", "hanshan123");
        // Deletes recitation 8 through the api, with hanshan's token in the Authorization header,
        // before the home screen loads.
        new OkHttpClient().newCall(new Request.Builder().delete().header("Authorization", hanshan)
                .url(System.getProperty("poetry.baseUrl") + "api/v1/recite/8").build()).execute().close();
        HomeActivity activity = home();
        ActivityController<?> controller = controllers.get(0);
        tab(activity, 1);
        TabLayout tabs = (TabLayout) in(1, R.id.discovery_tab);
        assertEquals(4, tabs.getTabCount());
        assertEquals("古诗", tabs.getTabAt(0).getText().toString());
        assertEquals("散文", tabs.getTabAt(3).getText().toString());

        View page = category(1);
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.recycler_dis_sub);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) page.findViewById(R.id.swipeToLoadLayout);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The first response fills the grid with 3 recitations and the list with 7 rows.
        assertEquals(7, list.getAdapter().getItemCount());
        settle();
        click(list.getLayoutManager().findViewByPosition(0));
        assertEquals("17", started(activity, ReciteActivity.class).getStringExtra("reciteId"));
        // Stopping and then restarting the activity mimics returning from the recitation screen;
        // paging must still follow on afterwards.
        controller.pause().stop(); // the recitation covers the list; back again, the next page follows on
        controller.restart().start().resume();

        // Recording of insertions starts before the pull. Each entry reads start+count, so 7+3
        // means 3 rows inserted at position 7.
        List<String> inserted = TestSupport.insertions(list.getAdapter());
        pullUp(swipe);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("7+3", inserted.get(0)); // the page comes in after the 7 rows
        assertFalse(swipe.isLoadingMore());
        pullUp(swipe);
        // The next pull adds only one row, the no-more footer at position 10.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        settle();
        assertEquals("没有更多了", ((TextView) list.getLayoutManager().findViewByPosition(10)
                .findViewById(R.id.no_more)).getText().toString());
        // After the footer, a pull does not start loading.
        pullUp(swipe); // no more: nothing is asked
        assertFalse(swipe.isLoadingMore());

        tabs.getTabAt(1).select(); // 宋词: by listen count
        View songPage = category(2);
        RecyclerView songGrid = (RecyclerView) songPage.findViewById(R.id.recycler_dis_sub);
        TestSupport.waitFor(() -> songGrid.getAdapter() != null);
        settle();
        assertEquals("水调歌头·明月几时有", ((TextView) songGrid.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.dis_sub_title)).getText().toString());
        assertEquals(2, ((RecyclerView) songPage.findViewById(R.id.swipe_target)).getAdapter().getItemCount());

        // Three modern recitations fill the grid. Forcing loading-more ends at once with no next
        // page, and the page stays at status 0.
        tabs.getTabAt(2).select(); // 现代诗: 3 recitations fill the grid, and there is no next page
        View modernPage = category(3);
        TestSupport.waitFor(() -> ((RecyclerView) modernPage.findViewById(R.id.recycler_dis_sub)).getAdapter() != null);
        SwipeToLoadLayout modernSwipe = (SwipeToLoadLayout) modernPage.findViewById(R.id.swipeToLoadLayout);
        modernSwipe.setLoadingMore(true);
        settle();
        assertFalse(modernSwipe.isLoadingMore());
        assertEquals(0, ((LoadingLayout) modernPage.findViewById(R.id.loadingLayout)).getStatus());
    }

    @Test
    public void listenTabListsWhatWasPlayedAndAsksForLoginOnTheFollowsTab() {
        HomeActivity activity = home();
        // signing out rebuilds the tabs' views (event 4); the Listen tab's two pages come back
        EventBusHelper.post(4, "更新退出登录状态");
        tab(activity, 3);
        PlayHistoryFragment history = shown(PlayHistoryFragment.class);
        LoadingLayout historyLoading = (LoadingLayout) history.getView().findViewById(R.id.loading_layout);
        // Status 1 is expected while nothing has been played.
        TestSupport.waitFor(() -> historyLoading.getStatus() == 1);

        // play recitation 9 on its screen, as a tap on the featured card opens it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backendUrl("/files/audio/r9.aac")),
                new ShadowMediaPlayer.MediaInfo(88000, 0));
        ActivityController<ReciteActivity> recite = Robolectric.buildActivity(ReciteActivity.class,
                new Intent(activity, ReciteActivity.class).putExtra("reciteId", "9")).setup();
        controllers.add(recite);
        View avatar = recite.get().findViewById(R.id.poetry_recite_img);
        TestSupport.waitFor(() -> avatar.hasOnClickListeners());
        // An active, connected wifi network makes the tap on the avatar play right away.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // on wifi: plays at once
        click(avatar);
        RecyclerView list = (RecyclerView) history.getView().findViewById(R.id.swipe_target);
        // Playing stores one history row, and the history list shows it.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        settle();
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("声声慢·寻寻觅觅", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("竹林清风", ((TextView) row.findViewById(R.id.nickName)).getText().toString());
        click(row);
        assertEquals("9", started(activity, ReciteActivity.class).getStringExtra("reciteId"));

        ((TabLayout) in(3, R.id.listen_tab)).getTabAt(1).select();
        MyFollowFragment follows = shown(MyFollowFragment.class);
        clickLink((TextView) follows.getView().findViewById(R.id.login_text));
        started(activity, LoginActivity.class);
        // The rebuild leaves exactly two child fragments on the listen tab, with no duplicates.
        assertEquals(2, HomePagerAdapter.fragments[3].getChildFragmentManager().getFragments().size());
    }

    /** Pulls up for the page after the first one; the list reports its rows inserted after the old ones. */
    private static void nextPage(View page, int first, int total) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.swipe_target);
        // Waits for the first page, then records insertions so the single insert can be checked.
        // For example, first 10 and total 12 expect 10+2.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == first);
        List<String> inserted = TestSupport.insertions(list.getAdapter());
        ((SwipeToLoadLayout) page.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == total);
        assertEquals(first + "+" + (total - first), inserted.get(0));
    }

    @Test
    public void listenTabPagesThePlayHistoryAndWhomTheUserFollows() {
        String token = TestSupport.loginAs("moon", "moon123").getToken();
        // Ten new users followed by moon, which the follows list pages as 10 and then 12, so moon
        // has two follows besides these.
        for (JsonObject friend : TestSupport.newUsers(10, "诗友")) {
            TestSupport.post("follow/y/" + friend.get("userid").getAsInt(), token);
        }
        PlayHistoryDao dao = PoetryAPP.getInstance().getDaoSession().getPlayHistoryDao();
        // Eleven play records for user id 1, played one minute apart, which page as 10 and then
        // 11.
        for (int k = 1; k <= 11; k++) { // 11 recitations played, one a minute
            PlayHistory played = new PlayHistory();
            played.setPlayUserId("1");
            played.setReciteId(k);
            played.setPoetryTitle("诗" + k);
            played.setPlayTime(60000L * k);
            dao.save(played);
        }
        tab(home(), 3);
        ((TabLayout) in(3, R.id.listen_tab)).getTabAt(0).select();
        nextPage(shown(PlayHistoryFragment.class).getView(), 10, 11);
        ((TabLayout) in(3, R.id.listen_tab)).getTabAt(1).select();
        nextPage(shown(MyFollowFragment.class).getView(), 10, 12);
    }

    private static String backendUrl(String path) {
        String base = System.getProperty("poetry.baseUrl");
        // Drops the base URL's trailing slash before adding an absolute path; the base must end in
        // a slash, as the api URLs built from it show.
        return base.substring(0, base.length() - 1) + path;
    }

    @Test
    public void meTabAsksForLoginThenShowsProfileCountsKeptCurrentAndOpensEachRow() {
        HomeActivity activity = home();
        tab(activity, 4);
        clickLink((TextView) in(4, R.id.login_text));
        started(activity, LoginActivity.class);

        // The login is stored directly, then event 2 makes the me tab reload the counts.
        TestSupport.loginAs("moon", "moon123"); // as LoginPresenter leaves it, then its event 2
        EventBusHelper.post(2, "更新登录状态");
        TextView follows = (TextView) in(4, R.id.follow_count);
        TestSupport.waitFor(() -> "2".equals(follows.getText().toString()));
        assertEquals("月下独酌", ((TextView) in(4, R.id.me_nickname)).getText().toString());
        assertEquals("3", ((TextView) in(4, R.id.poetry_count)).getText().toString());
        assertEquals("3", ((TextView) in(4, R.id.recite_count)).getText().toString());
        assertEquals("3", ((TextView) in(4, R.id.follower_count)).getText().toString());

        // Following hanshan from card 12 raises the follow count from 2 to 3 through event 1.
        click(card(12).getView().findViewById(R.id.choice_add_follow_btn)); // follow hanshan: event 1
        TestSupport.waitFor(() -> "3".equals(follows.getText().toString()));
        // events 6 and 7 as the poem and recitation screens post them: added (no params) / deleted (params)
        EventBusHelper.post(6, "更新当前用户诗歌数量");
        // Event 6 with no params raises the poem count from 3 to 4; event 7 with an id param
        // lowers the recitation count from 3 to 2.
        EventBusHelper.post(7, "更新当前用户朗诵数量", Collections.singletonMap("id", (Object) 1));
        settle();
        assertEquals("4", ((TextView) in(4, R.id.poetry_count)).getText().toString());
        assertEquals("2", ((TextView) in(4, R.id.recite_count)).getText().toString());
        // The red point is shown first, so that event 8 must hide it.
        MeFragment.setRedPointVisible(true); // a new message (the push side), then event 8
        EventBusHelper.post(8, "消息已读");
        assertEquals(View.GONE, in(4, R.id.red_point).getVisibility());

        // Each row holds the view id, the activity it opens and, when present, the expected int
        // type extra: 1 for poems and 0 for recitations on WorksActivity.
        Object[][] rows = {{R.id.notice, MessageActivity.class}, {R.id.myworks, WorksActivity.class, 0},
                {R.id.comments, CommentManagerActivity.class}, {R.id.my_followers, FollowActivity.class},
                {R.id.my_collections, MyCollectionActivity.class}, {R.id.feedback, FeedbackActivity.class},
                {R.id.user_poetry_count_layout, WorksActivity.class, 1},
                {R.id.user_recite_count_layout, WorksActivity.class, 0},
                {R.id.user_follower_count_layout, FollowActivity.class}};
        for (Object[] row : rows) {
            click(in(4, (Integer) row[0]));
            Intent intent = started(activity, (Class<?>) row[1]);
            if (row.length > 2) {
                assertEquals(row[2], intent.getIntExtra("type", -1));
            }
        }
        // This row does not open a screen; it switches the pager to the listen tab and selects the
        // follows page.
        click(in(4, R.id.user_follow_count_layout)); // selectSecondTab
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.home_content)).getCurrentItem());
        assertEquals(1, ((TabLayout) in(3, R.id.listen_tab)).getSelectedTabPosition());
        RecyclerView list = (RecyclerView) shown(MyFollowFragment.class).getView().findViewById(R.id.swipe_target);
        // The wait ends once the follows list holds at least 3 rows.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);

        // logged out (event 4): the alert again
        UserSession.clear();
        EventBusHelper.post(4, "更新退出登录状态");
        // After sign-out, the me tab's view no longer has follow_count, and the login prompt
        // shows.
        assertNull(in(4, R.id.follow_count));
        assertTrue(in(4, R.id.login_text).isShown());
    }

    @Test
    public void locationFillsLocationUtilsWhenPermittedElseAsksForThePermissions() {
        // The amap.* system properties supply the position that HomeActivity is expected to put
        // into LocationUtils.
        System.setProperty("amap.latitude", "30.25");
        System.setProperty("amap.longitude", "120.16");
        System.setProperty("amap.address", "杭州市西湖区");
        LocationUtils.address = null;
        try {
            home();
            TestSupport.waitFor(() -> LocationUtils.address != null);
            assertEquals("杭州市西湖区", LocationUtils.address);
            assertEquals(30.25, LocationUtils.latitude, 1e-9);
            assertEquals(120.16, LocationUtils.longitude, 1e-9);

            LocationUtils.address = null;
            // With fine location denied, a new HomeActivity shows a toast and requests the
            // permission with code 200, and no address is set.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            HomeActivity activity = home();
            assertEquals("没有权限,请手动开启定位权限", ShadowToast.getTextOfLatestToast());
            assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
            settle();
            assertNull(LocationUtils.address);
            // A result of -1 (denied) brings a second toast, and 0 (granted) lets the address be
            // filled.
            activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new int[]{-1});
            assertEquals("获取位置权限失败，请手动开启", ShadowToast.getTextOfLatestToast());
            activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new int[]{0});
            TestSupport.waitFor(() -> LocationUtils.address != null);
        } finally {
            // Resets the static location fields and properties so later tests start empty.
            LocationUtils.address = null;
            LocationUtils.latitude = LocationUtils.longitude = 0;
            System.clearProperty("amap.latitude");
            System.clearProperty("amap.longitude");
            System.clearProperty("amap.address");
        }
    }

    @Test
    public void analyticsRunsQuietlyOnResumeAndPause() throws Exception {
        List<Throwable> thrown = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions from any thread that dies from them, not only from the test thread.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
            controllers.add(c);
            long start = System.currentTimeMillis();
            // Five pause/resume cycles must finish within 2 s.
            for (int i = 0; i < 5; i++) {
                c.pause().resume();
            }
            assertTrue(System.currentTimeMillis() - start < 2000);
            // After half a second of settling, no thread may still be running code in the
            // com.umeng package, and no thread may have died from an exception.
            Thread.sleep(500);
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : e.getValue()) {
                    assertFalse(e.getKey() + " busy in " + frame, frame.getClassName().startsWith("com.umeng"));
                }
            }
            assertEquals(Collections.emptyList(), thrown);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
