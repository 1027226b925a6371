/*
 * Screen listing the comments and replies of one recitation, where the user can comment, reply and
 * delete. onCreate reads the "reciteId" extra, and CommentPresenter then loads the recitation and
 * the first page of comments and calls back into the ReciteContent methods here to replace, extend
 * or end the list. The public static target fields describe what the next submission answers. They
 * are reset to the recitation itself on create, when the input bar is tapped and whenever the
 * input dialog closes, and submitComment copies them into the request.
 */
package com.elnerel.poetry.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.adapter.CommentExpandableAdapter;
import com.elnerel.poetry.entity.Comment;
import com.elnerel.poetry.entity.Recite;
import com.elnerel.poetry.presenter.CommentPresenter;
import com.elnerel.poetry.utils.DialogUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.view.ReciteListView;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一条朗诵的评论列表：评论、回复、删除自己的评论
 */
public class CommentActivity extends BaseActivity implements OnLoadMoreListener,
        ReciteListView.ReciteContent<Comment> {

    // 评论对象，由 CommentExpandableAdapter 在点“回复”时写入；1 = 评论朗诵，2 = 回复评论
    public static int commentStyle;
    // 1 = 评论朗诵，2 = 回复评论，3 = 回复回复
    public static int commentLevel;
    // 回复的评论ID（一级评论），评论朗诵时为0
    public static int replyId;
    /**
     * User id and nickname that the comment is addressed to; they are null until the recitation
     * has loaded, and a null value is left out of the request.
     */
    public static String objectUserId;
    public static String objectNickname;

    private LoadingLayout loadingLayout;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ExpandableListView listView;
    private Dialog inputDialog;
    private EditText commentEdit;

    private int reciteId;
    private Recite recite;
    private List<Comment> comments = new ArrayList<>();
    private CommentExpandableAdapter adapter;
    private CommentPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setLayoutId must come before super.onCreate, which inflates and binds that layout.
        setLayoutId(R.layout.activity_comment);
        super.onCreate(savedInstanceState);
        // getExtras() is null when the intent has no extras, so the caller must pass a bundle; a
        // bundle without the key yields 0.
        reciteId = getIntent().getExtras().getInt("reciteId");
        super.setupBackToolbar(0, 0, null, 0, null);
        // Static fields outlive any one activity and may still hold a reply target from an earlier
        // screen, so they are reset before any input.
        resetCommentObject();
        initViews();
        initPresenter();
        presenter.loadRecite(String.valueOf(reciteId));
        presenter.loadComments(0, reciteId);
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new CommentPresenter();
            presenter.attachView(this);
        }
    }

    private void initViews() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ExpandableListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        adapter = new CommentExpandableAdapter(this, comments);
        listView.setAdapter(adapter);
        // 回复始终展开，点击评论不收起
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so a comment's replies are never
                // collapsed.
                return true;
            }
        });

        // 底部输入栏：评论朗诵
        findViewById(R.id.comment_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bar always starts a top-level comment; a user who is not logged in
                // is sent to LoginActivity instead.
                if (UserSession.isLoggedIn()) {
                    resetCommentObject();
                    showInputDialog();
                } else {
                    openActivity(LoginActivity.class, false);
                }
            }
        });
    }

    /**
     * 默认评论对象为朗诵者
     */
    private void resetCommentObject() {
        commentStyle = 1;
        commentLevel = 1;
        replyId = 0;
        // Before showRecite has run, recite is null, and so are the target user fields.
        objectUserId = recite == null ? null : recite.getReciteuserid();
        objectNickname = recite == null ? null : recite.getRecitenickname();
    }

    /**
     * 输入评论
     */
    public void showInputDialog() {
        // The dialog is built once and then reused, so the send and dismiss listeners are attached
        // only on the first show.
        if (inputDialog == null) {
            inputDialog = new Dialog(this);
            inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            inputDialog.setContentView(R.layout.dialog_comment_input);
            Window window = inputDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            commentEdit = (EditText) inputDialog.findViewById(R.id.comment_edit);
            inputDialog.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitComment();
                }
            });
            // 关闭后恢复为评论朗诵
            inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    resetCommentObject();
                }
            });
        }
        inputDialog.show();
    }

    private void submitComment() {
        // Worked example: "  hi " is sent as "hi"; input made only of whitespace shows a toast and
        // sends nothing.
        String content = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("objectid", String.valueOf(reciteId));
        params.put("content", content);
        // Only a reply (style 2) carries replyId; a comment on the recitation sends "0" whatever
        // replyId holds.
        params.put("replyid", String.valueOf(commentStyle == 2 ? replyId : 0));
        if (objectUserId != null) {
            params.put("objectuserid", objectUserId);
        }
        if (objectNickname != null) {
            params.put("objectnickname", objectNickname);
        }
        presenter.submitComment(params);
        // The params are built before dismiss, whose listener resets the target fields, so this
        // submission keeps its reply target.
        commentEdit.setText("");
        inputDialog.dismiss();
    }

    /**
     * 删除自己的评论
     */
    public void showDeleteDialog(final int commentId) {
        // Confirm and cancel both close the dialog through DialogUtils.dismiss(), and only confirm
        // asks the presenter to delete commentId.
        DialogUtils.showConfirmDialog(this, R.string.isdelcomment, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteComment(commentId);
                DialogUtils.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismiss();
            }
        }).show(listView);
    }

    private void expandAll() {
        // After a data change every group is expanded again; with 3 comments, groups 0, 1 and 2
        // are expanded.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public void showRecite(Recite recite) {
        this.recite = recite;
        // The target user is filled only while the user is commenting on the recitation, so a
        // reply target chosen before the recitation arrived is kept.
        if (commentStyle == 1) {
            resetCommentObject();
        }
    }

    /**
     * 提交成功后重新加载
     */
    @Override
    public void onSubmitResult(boolean submitted) {
        // A successful submit turns the refresh indicator on while the list reloads from the first
        // page, and finishRefresh clears it.
        swipeToLoadLayout.setRefreshing(submitted);
        if (submitted) {
            presenter.loadComments(0, reciteId);
        }
    }

    /**
     * 删除成功后（true）重新加载，显示删除后的列表
     */
    @Override
    public void onDeleteResult(boolean deleted) {
        swipeToLoadLayout.setLoadingMore(false);
        if (deleted) {
            presenter.loadComments(0, reciteId);
        }
    }

    @Override
    public void finishLoading() {
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void finishRefresh() {
        swipeToLoadLayout.setRefreshing(false);
        // A load-more indicator that is still running is stopped as well.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Argument 2 is the load-more request, while the full reloads in onCreate, onSubmitResult
        // and onDeleteResult pass 0.
        presenter.loadComments(2, reciteId);
    }

    @Override
    public List<Comment> getList() {
        return comments;
    }

    @Override
    public void setData(List<Comment> data) {
        // Replaces all content, including any trailing null end marker, and turns load-more back
        // on if onNoMoreData had turned it off.
        comments.clear();
        comments.addAll(data);
        swipeToLoadLayout.setLoadMoreEnabled(true);
        adapter.notifyDataSetChanged();
        expandAll();
    }

    @Override
    public void addData(List<Comment> data) {
        comments.addAll(data);
        adapter.notifyDataSetChanged();
        expandAll();
    }

    @Override
    public void onNoMoreData() {
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // A null element is appended as an end marker and stays until setData clears the list.
        comments.add(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
        if (presenter != null) {
            presenter.cancelRequest();
            presenter.detachView();
            presenter = null;
        }
    }
}
