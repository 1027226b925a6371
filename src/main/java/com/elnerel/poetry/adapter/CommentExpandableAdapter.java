/*
 * Feeds an expandable list with two-level comment threads: each entry of the comment list becomes
 * a group row showing a top-level comment, and that comment's reply list supplies its child rows.
 * A null entry is drawn as a "no more" footer row with no children. Each comment's isMore flag
 * decides whether replies past the third are folded behind a "more" row; tapping that row sets the
 * flag and calls notifyDataSetChanged, so the counts and views are rebuilt. Reply and delete taps
 * cast the context to CommentActivity, write the reply target into its static fields and open its
 * dialogs, so the Activity passed in must be a CommentActivity.
 */
package com.elnerel.poetry.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.CommentActivity;
import com.elnerel.poetry.activity.UserActivity;
import com.elnerel.poetry.entity.Comment;
import com.elnerel.poetry.utils.ImageLoader;
import com.elnerel.poetry.utils.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 评论二级列表区
 */
public class CommentExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * The constructor stores the caller's list reference itself, so the caller and this adapter
     * share one list, and edits to it show after notifyDataSetChanged.
     */
    private List<Comment> comments;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The Activity is used for inflating rows, starting UserActivity and, through a cast, reaching
     * CommentActivity's dialogs.
     */
    public CommentExpandableAdapter (Activity activity,List<Comment> comments){
        this.context = activity;
        this.comments = comments;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * 获取分组的个数
     */
    @Override
    public int getGroupCount() {
        // Null entries count as groups too, because each one is drawn as the footer row.
        return comments.size();
    }

    /**
     * 获取指定分组中的子选项的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null footer entry has no replies to show.
        if(comments.get(groupPosition) == null){
            return 0;
        }else {
            int size = comments.get(groupPosition).getReplyList().size();
            // Three or fewer replies are all shown. Otherwise four rows are reported until isMore
            // is set: with 6 replies the count is 4, and getChildView turns the fourth slot into
            // the "more" row. With exactly 4 replies the fourth reply is also hidden behind that
            // row. Once isMore is true, all 6 are counted.
            if (size < 4) {
                return size;
            } else if (comments.get(groupPosition).isMore){
                return size;
            } else {
                return 4;
            }
        }
    }

    /**
     * 获取分组的信息
     */
    @Override
    public Object getGroup(int groupPosition) {
        // The views read comments straight from the list by position, so no group or child object
        // is returned here.
        return null;
    }

    /**
     * 获取指定分组中的指定子选项数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * 获取分组的ID
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * 获取指定分组中的指定子选项的ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * 分组和子选项是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们。
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 获取显示指定组的视图对象
     * @param groupPosition 组位置
     * @param isExpanded 该组是否展开
     * @param convertView 重用已有的视图对象
     * @param parent 返回的视图对象始终依附于的视图组
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // The footer row is inflated fresh and returned before any comment field is read, because
        // the entry is null.
        if(comments.get(groupPosition)== null){
            View groupView = inflater.inflate(R.layout.item_no_more, null);
            groupView.findViewById(R.id.no_more).setVisibility(View.VISIBLE);
            return groupView;
        }

        // A new row is inflated on every call and convertView is ignored, so each listener below
        // is bound to this groupPosition alone.
        View groupView = inflater.inflate(R.layout.item_comment, null);
        // 第一条评论设置边距
        if(groupPosition == 0){
            // set margin of comment_line
            ImageView comment_line = (ImageView) groupView.findViewById(R.id.comment_line);
            LinearLayout.LayoutParams comment_line_params = (LinearLayout.LayoutParams) comment_line.getLayoutParams();
            // Only the first comment's divider has its margins cleared; the other rows keep the
            // margins from the layout.
            comment_line_params.setMargins(0, 0, 0, 0);
            comment_line.setLayoutParams(comment_line_params);
        }
        // 用户头像
        CircleImageView user_avatar = (CircleImageView) groupView.findViewById(R.id.user_avatar);
        // The avatar and the nickname both open UserActivity, passing this comment's author under
        // the "userId" extra.
        user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("userId",comments.get(groupPosition).getUserid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // 昵称
        TextView comment_nickname = (TextView) groupView.findViewById(R.id.comment_nickname);
        comment_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("userId",comments.get(groupPosition).getUserid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // 时间
        TextView comment_time = (TextView) groupView.findViewById(R.id.comment_time);
        // 评论内容
        TextView comment_content = (TextView) groupView.findViewById(R.id.comment_content);

        // 赋值
        ImageLoader.loadCircleImage(comments.get(groupPosition).getHeadportrait(),user_avatar,context);
        comment_nickname.setText(comments.get(groupPosition).getNickname());
        comment_time.setText(comments.get(groupPosition).getCreatetime());
        comment_content.setText(comments.get(groupPosition).getContent());

        // 回复
        TextView replay_bt = (TextView) groupView.findViewById(R.id.replay_bt);
        // Reading a group's comment id is deferred until the tap. CommentActivity's input flow
        // then uses the static fields set here: level 2, with this comment's author as the target.
        // Child rows set level 3 and target the reply's author, but still pass the group comment's
        // id as replyId.
        replay_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommentActivity)context).showInputDialog();
                CommentActivity.commentStyle = 2;
                CommentActivity.commentLevel = 2;
                CommentActivity.replyId = comments.get(groupPosition).getCommentid();
                CommentActivity.objectUserId = String.valueOf(comments.get(groupPosition).getUserid());
                CommentActivity.objectNickname = comments.get(groupPosition).getNickname();
            }
        });

        // 删除
        TextView delete_bt = (TextView) groupView.findViewById(R.id.delete_bt);
        // The dialog gets the group comment's own id, while child rows pass the reply's id.
        delete_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommentActivity)context).showDeleteDialog(comments.get(groupPosition).getCommentid());
            }
        });

        // A comment counts as live only when status is 1 and state is 1 or 5. For a live comment,
        // the delete button is made visible only when the logged-in user wrote it; otherwise it
        // keeps the layout's visibility. A logged-out user gets no reply button. Any other status
        // or state replaces the text with the deleted-comment string and hides the reply button.
        if((comments.get(groupPosition).getStatus()==1) &&
                (comments.get(groupPosition).getState() == 1 || comments.get(groupPosition).getState() == 5) ){
            if(UserSession.isLoggedIn()){
                if(UserSession.getUserId() == comments.get(groupPosition).getUserid()){
                    delete_bt.setVisibility(View.VISIBLE);
                }
            }else {
                replay_bt.setVisibility(View.GONE);
            }
        }else {
            comment_content.setText(context.getResources().getText(R.string.comment_isdel));
            replay_bt.setVisibility(View.GONE);
        }

        return groupView;
    }

    /**
     * 获取显示指定子项的视图对象
     * @param groupPosition 第几个父项
     * @param childPosition 子项位置
     * @param isLastChild   是否是最后一个子项
     * @param convertView   重复使用以前的视图对象
     * @param parent        视图所依赖的父组
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reading the reply list here requires a non-null group entry. That holds because
        // getChildrenCount gives null entries no children.
        final int size  = comments.get(groupPosition).getReplyList().size();
        View childView = View.inflate(parent.getContext(), R.layout.item_reply, null);

        // All three branches render the same "nickname @ target: content" line. They differ only
        // in that a collapsed thread swaps slot 3 for the "more" row, and an expanded thread pads
        // its last row.
        if(size < 4){

            TextView replay_content = (TextView) childView.findViewById(R.id.replay_content);
            // 设置内容
            String content = "<font color='#14151A'>"+comments.get(groupPosition).getReplyList().get(childPosition).getNickname()
                    +"</font> @ <font color='#14151A'>"+comments.get(groupPosition).getReplyList().get(childPosition).getObjectnickname()+": </font>"
                    +comments.get(groupPosition).getReplyList().get(childPosition).getContent();
            // From API 24 (N) on, the two-argument fromHtml is called with legacy mode. Older
            // versions use the one-argument form, so both parse the font tags the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                replay_content.setText(Html.fromHtml(content,Html.FROM_HTML_MODE_LEGACY));
            } else {
                replay_content.setText(Html.fromHtml(content));
            }
            TextView reply_time= (TextView) childView.findViewById(R.id.reply_time);
            reply_time.setText(comments.get(groupPosition).getReplyList().get(childPosition).getCreatetime());

        }else {
            if(comments.get(groupPosition).isMore){

                TextView replay_content = (TextView) childView.findViewById(R.id.replay_content);
                // 设置内容
                String content = "<font color='#14151A'>"+comments.get(groupPosition).getReplyList().get(childPosition).getNickname()
                        +"</font> @ <font color='#14151A'>"+comments.get(groupPosition).getReplyList().get(childPosition).getObjectnickname()+": </font>"
                        +comments.get(groupPosition).getReplyList().get(childPosition).getContent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    replay_content.setText(Html.fromHtml(content,Html.FROM_HTML_MODE_LEGACY));
                } else {
                    replay_content.setText(Html.fromHtml(content));
                }
                TextView reply_time= (TextView) childView.findViewById(R.id.reply_time);
                reply_time.setText(comments.get(groupPosition).getReplyList().get(childPosition).getCreatetime());
                // Only an expanded long thread gets the 27-pixel bottom padding on its last reply.
                if(isLastChild){
                    childView.setPadding(0,0,0,27);
                }

            }else {
                // With 6 replies collapsed, slots 0 to 2 show replies and slot 3 shows this row.
                // It is returned early, so the reply, delete and status handling below never runs
                // for it.
                if (childPosition == 3) {

                    View moreView = View.inflate(parent.getContext(), R.layout.item_reply_more, null);
                    TextView more = (TextView) moreView.findViewById(R.id.more);
                    more.setText("点击查看更多");
                    more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting the flag makes getChildrenCount report the full reply count,
                            // and notifyDataSetChanged redraws the list with every reply. Nothing
                            // in this class sets the flag back to false.
                            comments.get(groupPosition).isMore = true;
                            notifyDataSetChanged();
                        }
                    });

                    return moreView;
                } else {

                    TextView replay_content = (TextView) childView.findViewById(R.id.replay_content);
                    // 设置内容
                    String content = "<font color='#14151A'>"+comments.get(groupPosition).getReplyList().get(childPosition).getNickname()
                            +"</font> @ <font color='#14151A'>"+comments.get(groupPosition).getReplyList().get(childPosition).getObjectnickname()+": </font>"
                            +comments.get(groupPosition).getReplyList().get(childPosition).getContent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        replay_content.setText(Html.fromHtml(content,Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        replay_content.setText(Html.fromHtml(content));
                    }
                    TextView reply_time= (TextView) childView.findViewById(R.id.reply_time);
                    reply_time.setText(comments.get(groupPosition).getReplyList().get(childPosition).getCreatetime());

                }
            }
        }

        // 回复
        TextView replay_bt_one = (TextView) childView.findViewById(R.id.replay_bt_one);
        // The replyId stays the group comment's id, while the target user and nickname come from
        // the tapped reply.
        replay_bt_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((CommentActivity)context).showInputDialog();
                CommentActivity.commentStyle = 2;
                CommentActivity.commentLevel = 3;
                CommentActivity.replyId = comments.get(groupPosition).getCommentid();
                CommentActivity.objectUserId = String.valueOf(comments.get(groupPosition).getReplyList().get(childPosition).getUserid());
                CommentActivity.objectNickname = comments.get(groupPosition).getReplyList().get(childPosition).getNickname();
            }
        });

        // 删除
        TextView delete_bt_one = (TextView) childView.findViewById(R.id.delete_bt_one);
        delete_bt_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((CommentActivity)context).showDeleteDialog(comments.get(groupPosition).getReplyList().get(childPosition).getCommentid());
            }
        });

        // The same live-status rule as for group rows applies to each reply. A non-live reply
        // keeps the author's nickname but shows the deleted-comment string in place of the
        // content, and its reply button is hidden.
        if((comments.get(groupPosition).getReplyList().get(childPosition).getStatus()==1) &&
                (comments.get(groupPosition).getReplyList().get(childPosition).getState() == 1
                        || comments.get(groupPosition).getReplyList().get(childPosition).getState() == 5) ){
            if(UserSession.isLoggedIn()){
                if(UserSession.getUserId() == comments.get(groupPosition).getReplyList().get(childPosition).getUserid()){
                    delete_bt_one.setVisibility(View.VISIBLE);
                }
            }else {
                replay_bt_one.setVisibility(View.GONE);
            }
        }else {
            TextView replay_content = (TextView) childView.findViewById(R.id.replay_content);
            // 设置内容
            String content = "<font color='#14151A'>"+comments.get(groupPosition).getReplyList().get(childPosition).getNickname()+
                    ": </font>"+context.getResources().getText(R.string.comment_isdel);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                replay_content.setText(Html.fromHtml(content,Html.FROM_HTML_MODE_LEGACY));
            } else {
                replay_content.setText(Html.fromHtml(content));
            }
            replay_bt_one.setVisibility(View.GONE);
        }

        return childView;
    }

    /**
     * 指定的子选项是否可选定
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, but the row actions are handled by the button listeners
        // bound above.
        return true;
    }

}
