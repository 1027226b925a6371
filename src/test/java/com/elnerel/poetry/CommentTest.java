/*
 * Drives CommentActivity under Robolectric against the backend that TestSupport starts, checking
 * both what the expandable list shows and the rows that land in the backend's comments table. Each
 * test logs in through TestSupport, then calls open with a recitation id, which waits for the
 * first page of comment groups before returning. It then works the screen through the swipe
 * layout's load-more, the input dialog behind send and the delete confirmation popup. Every test
 * must call open, since tearDown destroys the controller that open sets.
 */
package com.elnerel.poetry;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.activity.CommentActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

import static com.elnerel.poetry.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comments of a recitation: list with replies, paging, comment, reply, delete (issue 6, job 3). */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * Kept so that tests can read the backend's tables directly, as comment does.
     */
    private BackendServer backend;
    private ActivityController<CommentActivity> controller;
    private ExpandableListView list;

    @Before
    public void setUp() {
        backend = TestSupport.start();
    }

    @After
    public void tearDown() {
        // Runs the main-thread work still queued by the activity before the activity is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    private CommentActivity open(int reciteId) {
        // The recitation id goes in as an int extra named reciteId.
        controller = Robolectric.buildActivity(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("reciteId", reciteId)).setup();
        list = (ExpandableListView) controller.get().findViewById(R.id.swipe_target);
        // Returns only after at least one group has shown, so it suits only recitations that
        // already have comments.
        TestSupport.waitFor(() -> groups() > 0);
        return controller.get();
    }

    private int groups() {
        // The adapter is null until the first page arrives, and that counts as zero groups.
        return list.getExpandableListAdapter() == null ? 0 : list.getExpandableListAdapter().getGroupCount();
    }

    /** The row the list shows for comment group k. */
    private View group(int k) {
        // Passing a null convertView makes the adapter build a fresh row, so this works for groups
        // that are scrolled out of view.
        return list.getExpandableListAdapter().getGroupView(k, true, null, list);
    }

    private JsonObject comment(int commentId) {
        List<JsonObject> rows = backend.table("comments");
        // Comment id n is read as table row n-1, so ids must run from 1 in row order. It gives
        // null while the row does not exist yet, which the waitFor calls poll on; for example,
        // comment(17) is null while the table holds 16 rows.
        return rows.size() < commentId ? null : rows.get(commentId - 1);
    }

    private Dialog send(String content) {
        // The latest dialog is the input dialog that the preceding click opened, and it must be
        // showing before text goes in.
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.comment_edit)).setText(content);
        input.findViewById(R.id.comment_send).performClick();
        return input;
    }

    @Test
    public void commentsWithRepliesPageAndAReplyShows() {
        LoginUser bamboo = TestSupport.loginAs("bamboo", "bamboo123");
        // Ten comments by bamboo on recitation 9, 第0条 through 第9条; the newest, 第9条, shows first.
        for (int k = 0; k < 10; k++) {
            TestSupport.post("comment", bamboo.getToken(), "objectid", "9", "content", "第" + k + "条");
        }
        LoginUser moon = TestSupport.loginAs("moon", "moon123");
        open(9);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) controller.get().findViewById(R.id.swipeToLoadLayout);
        assertEquals(10, groups());
        assertEquals("第9条", text(group(0), R.id.comment_content));
        // Setting loading-more starts the next page, which adds the two older seeded comments to
        // make 12 groups.
        swipe.setLoadingMore(true);
        TestSupport.waitFor(() -> groups() == 12 && !swipe.isLoadingMore());
        // the seed's comment 4 by moon (his own: it can be deleted) with bamboo's reply 6
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("叠字读出了层次，佩服。", text(group(11), R.id.comment_content));
        assertEquals(1, adapter.getChildrenCount(11));
        assertTrue(text(adapter.getChildView(11, 0, true, null, list), R.id.replay_content).contains("过奖了，练了好多遍。"));
        // The delete button shows only on the logged-in user's own comment: group 11 is moon's,
        // group 0 is bamboo's.
        assertEquals(View.VISIBLE, group(11).findViewById(R.id.delete_bt).getVisibility());
        assertEquals(View.GONE, group(0).findViewById(R.id.delete_bt).getVisibility());
        // A third page adds one more group, and that group has no replies.
        swipe.setLoadingMore(true);
        TestSupport.waitFor(() -> groups() == 13);
        assertEquals(0, adapter.getChildrenCount(12));

        // reply to bamboo's newest comment: an empty one is refused, then it is posted and shows under it
        group(0).findViewById(R.id.replay_bt).performClick();
        // A whitespace-only text is refused with a toast, and the table stays at 16 rows: the
        // seeded ones plus the 10 just posted.
        send("   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(16, backend.table("comments").size());
        send("谢谢分享");
        // The reply becomes row 17, and the list reloads to its first page of 10 groups, with the
        // reply as the only child of group 0.
        TestSupport.waitFor(() -> comment(17) != null && groups() == 10 && list.getExpandableListAdapter().getChildrenCount(0) == 1);
        // replyid 16 is 第9条, the last comment posted; objectuserid is that comment's author, and
        // userid is the one replying.
        assertEquals(16, comment(17).get("replyid").getAsInt());
        assertEquals(bamboo.getUserid(), comment(17).get("objectuserid").getAsInt());
        assertEquals(moon.getUserid(), comment(17).get("userid").getAsInt());
        assertTrue(text(list.getExpandableListAdapter().getChildView(0, 0, true, null, list), R.id.replay_content)
                .contains("谢谢分享"));
    }

    @Test
    public void writeACommentAndDeleteItAfterTheConfirm() {
        LoginUser moon = TestSupport.loginAs("moon", "moon123");
        CommentActivity activity = open(5);
        // Recitation 5 starts with two comment groups; comment_input opens the input dialog used
        // by send.
        assertEquals(2, groups());
        activity.findViewById(R.id.comment_input).performClick();
        send("读得好");
        TestSupport.waitFor(() -> comment(7) != null && groups() == 3);
        // A top-level comment has replyid 0, and its objectuserid is the reciter's id, 1.
        assertEquals(0, comment(7).get("replyid").getAsInt());
        assertEquals(1, comment(7).get("objectuserid").getAsInt());   // the reciter
        assertEquals("读得好", text(group(0), R.id.comment_content));

        // The delete button opens a confirmation popup, whose message is the isdelcomment string.
        group(0).findViewById(R.id.delete_bt).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(activity.getString(R.string.isdelcomment), text(confirm.getContentView(), R.id.confirm_message));
        confirm.getContentView().findViewById(R.id.confirm_ok).performClick();
        // Deleting keeps row 7 and sets its status to 0, and the list drops back to 2 groups.
        TestSupport.waitFor(() -> comment(7).get("status").getAsInt() == 0 && groups() == 2);
        assertEquals("豪情万丈，听得人心潮起伏！", text(group(1), R.id.comment_content));
        assertEquals(moon.getUserid(), comment(7).get("userid").getAsInt());
    }
}
