/*
 * Lists followed users in a RecyclerView, using a null list entry as a "no more" footer row.
 * getItemViewType returns 1 for a user and 2 for null, onCreateViewHolder inflates item_follow or
 * item_no_more to match, and onBindViewHolder fills the holder. A user row shows the nickname,
 * three counts and a circular avatar loaded through ImageLoader, and tapping the row opens
 * UserActivity for that user. The list is kept by reference, so changes to it show only after the
 * adapter is notified.
 */
package com.elnerel.poetry.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.UserActivity;
import com.elnerel.poetry.entity.Follow;
import com.elnerel.poetry.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 描述：关注Adapter
 */
public class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by the avatar loading and by the row click that starts UserActivity.
     */
    private Context context;
    private List<Follow> follows;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_avatar)
        CircleImageView user_avatar;
        @BindView(R.id.poetrysCount)
        TextView poetrysCount;
        @BindView(R.id.reciteCount)
        TextView reciteCount;
        @BindView(R.id.fsCount)
        TextView fsCount;
        @BindView(R.id.nickName)
        TextView nickName;
        @BindView(R.id.user_layout)
        LinearLayout user_layout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class NoMoreHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.no_more)
        TextView no_more;

        public NoMoreHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public FollowAdapter(Context context, List<Follow> follows) {
        this.context = context;
        this.follows = follows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 falls through to the footer layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more, parent, false);
            return new NoMoreHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is null for the footer row. It is final so the click listener below can capture it,
        // and it is used only in the user branch, where it is non-null.
        final Follow follow = follows.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // String.valueOf turns each count into text. An int passed straight to setText would
            // be taken as a string resource id.
            viewHolder.poetrysCount.setText(String.valueOf(follow.getPoetrysCount()));
            viewHolder.reciteCount.setText(String.valueOf(follow.getReciteCount()));
            viewHolder.fsCount.setText(String.valueOf(follow.getFsCount()));
            viewHolder.nickName.setText(follow.getNickName());
            ImageLoader.loadCircleImage(follow.getHeadportrait(), viewHolder.user_avatar, context);
            // Each bind sets a new listener, replacing the one left from whatever item this
            // recycled holder showed before. A tap therefore opens the user currently shown.
            viewHolder.user_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserActivity.class);
                    Bundle bundle = new Bundle();
                    // UserActivity receives the followed user's id under the key userId.
                    bundle.putInt("userId", follow.getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            ((NoMoreHolder) holder).no_more.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Includes the footer entry, so [u1, u2, null] gives three rows.
        return follows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return follows.get(position) != null ? 1 : 2;
    }
}
