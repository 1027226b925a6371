/*
 * RecyclerView adapter for a list of comments in which a null entry stands for a "no more" footer.
 * getItemViewType gives type 1 for a comment and type 2 for null. onCreateViewHolder inflates the
 * matching row, and onBindViewHolder fills comment rows with avatar, nickname, time and content,
 * or shows the footer text.
 */
package com.elnerel.poetry.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnerel.poetry.R;
import com.elnerel.poetry.entity.Comment;
import com.elnerel.poetry.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 评论管理：我写的评论
 */
public class CommentManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Comment> comments;

    public CommentManagerAdapter(Context context, List<Comment> comments) {
        this.context = context;
        // The adapter keeps the caller's list itself, so the owner changes that list and then
        // calls a notify method.
        this.comments = comments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets the footer row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_manager, parent, false);
            return new ViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more, parent, false);
        return new NoMoreHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For the footer this is null, and it is read only in the comment branch.
        Comment comment = comments.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;
            ImageLoader.loadCircleImage(comment.getHeadportrait(), itemHolder.avatar, context);
            itemHolder.nickname.setText(comment.getNickname());
            itemHolder.time.setText(comment.getCreatetime());
            itemHolder.content.setText(comment.getContent());
        } else {
            ((NoMoreHolder) holder).no_more.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Worked example: for [c1, c2, null] the count is 3 and the types are 1, 1, 2, so the last
        // row is the footer.
        return comments.get(position) != null ? 1 : 2;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView nickname;
        TextView time;
        TextView content;

        public ViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.comment_avatar);
            nickname = (TextView) view.findViewById(R.id.comment_nickname);
            time = (TextView) view.findViewById(R.id.comment_time);
            content = (TextView) view.findViewById(R.id.comment_content);
        }
    }

    public static class NoMoreHolder extends RecyclerView.ViewHolder {
        TextView no_more;

        public NoMoreHolder(View view) {
            super(view);
            no_more = (TextView) view.findViewById(R.id.no_more);
        }
    }
}
