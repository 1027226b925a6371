/*
 * Robolectric tests that drive the search screen. Each test starts HomeActivity, clicks its search
 * icon and builds SearchActivity from the intent that HomeActivity asked to start, while
 * TestSupport.start() supplies a backend for that test. The helpers reach each tab's RecyclerView
 * through SearchPagerAdapter's static fragment array, wait until its adapter holds an exact item
 * count, and scroll a position into view before reading that row. Every controller built is
 * recorded so tearDown can close them newest first and then clear the UserSession.
 */
package com.elnerel.poetry;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chaychan.library.BottomBarLayout;
import com.elnerel.poetry.activity.HomeActivity;
import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.activity.PoetryActivity;
import com.elnerel.poetry.activity.SearchActivity;
import com.elnerel.poetry.activity.UserActivity;
import com.elnerel.poetry.adapter.HomePagerAdapter;
import com.elnerel.poetry.adapter.SearchPagerAdapter;
import com.elnerel.poetry.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the search screen, opened from HomeActivity's search icon, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private BackendServer backend;
    /**
     * Holds controllers in creation order; tearDown reverses it so SearchActivity is destroyed
     * before the HomeActivity that started it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private HomeActivity home;
    private SearchActivity search;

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
        // Cleared after the activities are gone, so a login made with loginAs is not carried into
        // the next test.
        UserSession.clear();
    }

    /** HomeActivity, a tap on its search icon, and the SearchActivity that intent starts. */
    private void openSearch() {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the click.
        ActivityController<HomeActivity> h = Robolectric.buildActivity(HomeActivity.class).setup();
        controllers.add(h);
        home = h.get();
        // Under Robolectric the started activity is only recorded, not launched, so the next two
        // lines fetch that intent and build SearchActivity from it by hand.
        click(home.findViewById(R.id.r_btn));
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<SearchActivity> s = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        controllers.add(s);
        search = s.get();
    }

    private static void click(View view) {
        // performClick returns false when no click listener is set, so a view with no handler
        // fails the test here.
        assertTrue(view.performClick());
        // Runs the main-looper tasks that the click handler posted before the caller looks at the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settle() {
        // Advances the paused main looper by one second of simulated time, running every task due
        // in that span, such as layout passes after a scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View page(int tab) {
        // searchFragments is static, so this reads the fragments of the most recently built
        // adapter; tab 0 holds poems and tab 1 holds reciters.
        return SearchPagerAdapter.searchFragments[tab].getView();
    }

    private static RecyclerView list(int tab) {
        return (RecyclerView) page(tab).findViewById(R.id.swipe_target);
    }

    private static void waitForItems(int tab, int count) {
        // The adapter may be attached later, so null is checked first; the count must match
        // exactly, e.g. 8 recommendations before any keyword.
        TestSupport.waitFor(() -> list(tab).getAdapter() != null && list(tab).getAdapter().getItemCount() == count);
        // Scrolls to the last item so the whole set gets laid out; every caller passes a count of
        // at least 1, so the position is never negative.
        list(tab).scrollToPosition(count - 1);
        settle();
    }

    private static View row(int tab, int position) {
        list(tab).scrollToPosition(position);
        settle();
        // findViewByPosition returns null for positions that are not laid out, which is why the
        // scroll and settle come first.
        return list(tab).getLayoutManager().findViewByPosition(position);
    }

    private static String text(int tab, int position, int id) {
        return ((TextView) row(tab, position).findViewById(id)).getText().toString();
    }

    private void selectTab(int tab) {
        ((TabLayout) search.findViewById(R.id.search_tab)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void typeAndSearchOnKeyboard(String keyword) {
        EditText input = (EditText) search.findViewById(R.id.search_text);
        input.requestFocus();
        shadowOf(search).setCurrentFocus(input); // the window's focus, as the device reports it
        input.setText(keyword);
        // Calls the field's editor-action listener the way the keyboard's search key would;
        // nothing is idled here, so callers wait with waitForItems.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private void typeAndTapSearchIcon(String keyword) {
        ((EditText) search.findViewById(R.id.search_text)).setText(keyword);
        // This r_btn is looked up in SearchActivity, so it is the search icon there, not the one
        // on the home screen.
        click(search.findViewById(R.id.r_btn));
    }

    private static void pullUp(int tab) {
        SwipeToLoadLayout layout = (SwipeToLoadLayout) page(tab).findViewById(R.id.swipeToLoadLayout);
        // A synthetic drag that shares one down time: press at y 400, move to y 300 after 50 ms,
        // release; this 100-pixel upward pull makes the layout load the next page.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void beforeAKeywordBothTabsShowTheRecommendationsWithPaddedIndicators() {
        openSearch();
        TabLayout tabs = (TabLayout) search.findViewById(R.id.search_tab);
        assertEquals("诗词", tabs.getTabAt(0).getText().toString());
        assertEquals("朗诵者", tabs.getTabAt(1).getText().toString());
        // With no keyword yet, the poem tab shows 8 recommendations in a fixed order.
        waitForItems(0, 8);
        assertEquals("静夜思", text(0, 0, R.id.search_poetry_title));
        assertEquals("登鹳雀楼", text(0, 1, R.id.search_poetry_title));

        selectTab(1);
        waitForItems(1, 4);
        assertEquals("月下独酌", text(1, 0, R.id.user_follow_name));

        // Converts 55 dp to pixels with the system display metrics; each tab view must carry this
        // as both its left and right margin.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,
                Resources.getSystem().getDisplayMetrics());
        // The strip is the TabLayout's first child and holds one view per tab.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) strip.getChildAt(i).getLayoutParams();
            assertEquals(margin, params.leftMargin);
            assertEquals(margin, params.rightMargin);
        }
    }

    /** Adds poems whose titles hold the keyword, as moon, through the backend's api. */
    private static void addPoems(int count, String title) {
        // Signs in as moon and posts count poems titled title plus index, e.g. 秋月0 through 秋月10
        // when count is 11.
        String token = TestSupport.token("moon", "moon123");
        for (int i = 0; i < count; i++) {
            TestSupport.post("poetry", token, "title", title + i, "content", "无题");
        }
    }

    @Test
    public void keywordsSearchFromKeyboardAndIconPageAndShowTheNoResultBox() {
        openSearch();
        waitForItems(0, 8);
        typeAndSearchOnKeyboard("李白");
        // 李白 matches exactly two poems, and they must come back in this order.
        waitForItems(0, 2);
        assertEquals("望庐山瀑布", text(0, 0, R.id.search_poetry_title));
        assertEquals("静夜思", text(0, 1, R.id.search_poetry_title));

        selectTab(1);
        waitForItems(1, 4);
        TestSupport.newUsers(10, "江南客"); // 11 reciters hold 江南: a page of 10, then 1
        typeAndTapSearchIcon("江南");
        waitForItems(1, 10);
        assertEquals("江南听雨", text(1, 0, R.id.user_follow_name));
        // Records later insertions into the adapter; the check below expects the load-more page to
        // arrive as one insertion of 1 item at position 10, not as a full reload.
        List<String> reciters = TestSupport.insertions(list(1).getAdapter());
        list(1).scrollBy(0, 10000); // to the end of the list
        pullUp(1);
        waitForItems(1, 11);
        assertEquals("10+1", reciters.get(0));

        typeAndTapSearchIcon("无此人");
        // An unmatched reciter keyword shows the no-result box with the keyword quoted, and hides
        // the list.
        View box = page(1).findViewById(R.id.no_data_alert);
        TestSupport.waitFor(box::isShown);
        assertEquals("“无此人”", ((TextView) page(1).findViewById(R.id.sorry_title)).getText().toString());
        assertEquals("抱歉，没有找到与“无此人”相关的朗诵者",
                ((TextView) page(1).findViewById(R.id.no_data)).getText().toString());
        assertFalse(page(1).findViewById(R.id.swipeToLoadLayout).isShown());
        typeAndTapSearchIcon("ab");   // letters side by side get no spacer between them: only spacers are narrowed
        TextView noData = (TextView) page(1).findViewById(R.id.no_data);
        TestSupport.waitFor(() -> noData.getText().toString().contains("“ab”"));
        // Measuring with unspecified specs builds the TextView's Layout, so getLayout() below is
        // not null.
        noData.measure(0, 0);
        Spanned shown = (Spanned) noData.getLayout().getText();
        // Every ScaleXSpan must begin on a no-break space, U+00A0, so only spacer characters are
        // narrowed.
        for (ScaleXSpan span : shown.getSpans(0, shown.length(), ScaleXSpan.class)) {
            assertEquals('\u00A0', shown.charAt(shown.getSpanStart(span)));
        }

        addPoems(11, "秋月"); // 13 poems hold 月: a page of 10, then 3, then the footer
        selectTab(0);
        typeAndSearchOnKeyboard("月");
        waitForItems(0, 10);
        // The next pull-up must add its 3 poems as one insertion at position 10.
        List<String> inserted = TestSupport.insertions(list(0).getAdapter());
        pullUp(0);
        waitForItems(0, 13);
        assertEquals("10+3", inserted.get(0));
        // A second pull-up finds nothing more and appends only the footer row at position 13,
        // making 14 items.
        pullUp(0);
        waitForItems(0, 14);
        assertEquals("没有更多了", text(0, 13, R.id.no_more));
        typeAndSearchOnKeyboard("桃花源");
        TestSupport.waitFor(() -> page(0).findViewById(R.id.no_data_alert).isShown());
        // Unlike the reciter tab, the poem tab's no-result message does not quote the keyword.
        assertEquals("抱歉，没有找到相关的诗词", ((TextView) page(0).findViewById(R.id.no_data)).getText().toString());
    }

    /** Issue 32: the empty keyword shows the recommendations; the last keyword again pages on below them. */
    @Test
    public void aPoemKeywordAgainAfterClearingTheBoxKeepsTheRecommendations() {
        openSearch();
        waitForItems(0, 8);
        typeAndTapSearchIcon("王维");
        // 王维 alone matches one poem.
        waitForItems(0, 1);
        assertEquals("相思", text(0, 0, R.id.search_poetry_title));
        // An empty keyword brings back the 8 recommendations.
        typeAndTapSearchIcon("");
        waitForItems(0, 8);
        typeAndTapSearchIcon("王维");
        // The result is 9 items: the 8 recommendations remain, with row 0 still 静夜思, and the
        // footer sits at position 8.
        waitForItems(0, 9);
        assertEquals("静夜思", text(0, 0, R.id.search_poetry_title));
        assertEquals("没有更多了", text(0, 8, R.id.no_more));
    }

    @Test
    public void resultsOpenPoemOrReciterAndFollowTheReciterOnTheBackend() {
        // Logging in first lets the Me tab show a follow count.
        TestSupport.loginAs("moon", "moon123");
        openSearch();
        // Bottom bar child 4 opens the Me tab, whose follow count starts at 2 for moon.
        click(((BottomBarLayout) home.findViewById(R.id.bbl)).getChildAt(4));
        TextView follows = (TextView) HomePagerAdapter.fragments[4].getView().findViewById(R.id.follow_count);
        TestSupport.waitFor(() -> "2".equals(follows.getText().toString()));

        waitForItems(0, 8);
        // Tapping the first recommendation must pass poem id 1 as an int extra and its recite
        // count "3" as a string extra.
        click(row(0, 0).findViewById(R.id.poetry_layout));
        Intent poem = shadowOf(search).getNextStartedActivity();
        assertEquals(PoetryActivity.class.getName(), poem.getComponent().getClassName());
        assertEquals(1, poem.getIntExtra("poetryId", 0));
        assertEquals("3", poem.getStringExtra("reciteCount"));

        selectTab(1);
        waitForItems(1, 3); // moon is not recommended to moon
        typeAndTapSearchIcon("寒山");
        waitForItems(1, 1);
        pullUp(1);
        waitForItems(1, 2); // the "no more" footer: a follow must not trip over it
        View row = row(1, 0);
        // Tapping the reciter row opens that reciter's profile with user id 4.
        click(row.findViewById(R.id.search_reciter_layout));
        Intent user = shadowOf(search).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(4, user.getIntExtra("userId", 0));

        View follow = row.findViewById(R.id.add_follow_btn);
        assertFalse(follow.isSelected());
        // A follow must raise the Me count from 2 to 3, store the follow from user 1 to 4 on the
        // backend, and create a message for user 4 pushed by user 1.
        click(follow);
        TestSupport.waitFor(() -> "3".equals(follows.getText().toString())); // event 1 reaches the Me tab
        assertTrue(backend.followsOf(1).contains(4));
        TestSupport.waitFor(() -> backend.table("messages").stream().anyMatch(m -> m.get("userid").getAsInt() == 4
                && m.get("type").getAsInt() == 3 && m.get("pushuserid").getAsInt() == 1));
        // After the follow, the rebuilt row must show its button as selected; clicking it again
        // unfollows and the count returns to 2.
        settle();
        View again = row(1, 0).findViewById(R.id.add_follow_btn);
        assertTrue(again.isSelected());
        click(again);
        TestSupport.waitFor(() -> "2".equals(follows.getText().toString()));
        assertFalse(backend.followsOf(1).contains(4));

        // The profile is built from the same intent the row tap produced, and is used only after
        // its nickname has loaded.
        ActivityController<UserActivity> profile = Robolectric.buildActivity(UserActivity.class, user).setup();
        TestSupport.waitFor(() -> "寒山客".equals(((TextView) profile.get().findViewById(R.id.profile_nickname)).getText().toString()));
        TestSupport.allowClick();
        click(profile.get().findViewById(R.id.profile_follow_btn));
        // followed on the profile: once its answer is in, the row shows it
        TestSupport.waitFor(() -> backend.followsOf(1).contains(4) && row(1, 0).findViewById(R.id.add_follow_btn).isSelected());
        profile.pause().stop().destroy();

        UserSession.clear(); // logged out: the follow button asks for login
        click(row(1, 0).findViewById(R.id.add_follow_btn));
        assertEquals(LoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // moon's own entry has no follow button; its row, bound again to another reciter as when scrolled, has one
        TestSupport.loginAs("moon", "moon123");
        // After this post, the keyword 月 matches two reciters, and position 0 is moon's own entry.
        TestSupport.post("login", null, "registerfrom", "1", "authid", "wb-1", "nickname", "明月");   // a Weibo user
        typeAndTapSearchIcon("月");
        waitForItems(1, 2);
        // Builds a holder outside the list and binds it first to position 0 and then to position
        // 1, as recycling would, so a button hidden for one's own entry must be shown again.
        RecyclerView.ViewHolder reused = list(1).getAdapter().createViewHolder(list(1), 1);
        list(1).getAdapter().bindViewHolder(reused, 0);
        assertEquals(View.INVISIBLE, reused.itemView.findViewById(R.id.add_follow_btn).getVisibility());
        list(1).getAdapter().bindViewHolder(reused, 1);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.add_follow_btn).getVisibility());
    }
}
