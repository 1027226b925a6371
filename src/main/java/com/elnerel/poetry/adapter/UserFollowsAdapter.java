/*
 * Shows a list of Follow entries in a RecyclerView, where a null entry becomes a footer row.
 * getItemViewType maps each position to type 1 for a Follow and type 2 for null.
 * onCreateViewHolder picks the layout and holder class from that type, and onBindViewHolder fills
 * that holder from the same list position. The adapter keeps a reference to the caller's list
 * rather than a copy, so the caller owns its contents and its order.
 */
package com.elnerel.poetry.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.UserActivity;
import com.elnerel.poetry.entity.Follow;
import com.elnerel.poetry.utils.ImageLoader;

import java.util.List;

public class UserFollowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Follow> follows;

    /**
     * context loads the avatar images and also starts UserActivity on a click, so it must be a
     * context that can start activities.
     */
    public UserFollowsAdapter(Context context, List<Follow> follows) {
        this.context = context;
        this.follows = follows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any type other than 1 gets the footer layout; getItemViewType only ever returns 1 or 2.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_follows, parent, false);
            return new ViewItemHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more, parent, false);
            return new NoMoreHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // follow is null for the footer row, but it is only read in the ViewItemHolder branch,
        // which only non-null entries reach.
        final Follow follow = follows.get(position);
        if (holder instanceof ViewItemHolder) {
            String headportrait = follow.getHeadportrait();
            ViewItemHolder viewHolder = (ViewItemHolder) holder;
            ImageLoader.loadImage(headportrait, viewHolder.user_follow_img, context);
            viewHolder.user_follow_name.setText(follow.getNickName());
            viewHolder.follow_poetry_count.setText(follow.getPoetrysCount());
            viewHolder.follow_recite_count.setText(follow.getReciteCount());
            viewHolder.user_follower_count.setText(follow.getFsCount());
            // The listener is set again on every bind, so a recycled holder opens the user at its
            // current position and not one from an earlier bind.
            viewHolder.user_follow_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UserActivity.class);
                    intent.putExtra("userId",follow.getId());
                    context.startActivity(intent);
                }
            });
        } else {
            ((NoMoreHolder) holder).no_more.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The footer's null entry is counted too, so the footer takes a position like any other
        // row.
        return follows.size();
    }

    // A null entry in the list stands for the "no more" footer.
    @Override
    public int getItemViewType(int position) {
        return follows.get(position) != null ? 1 : 2;
    }

    /**
     * Row for one followed user, with an avatar, a name, three counts and a clickable layout.
     */
    public static class ViewItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_follow_img)
        ImageView user_follow_img;
        @BindView(R.id.user_follow_name)
        TextView user_follow_name;
        @BindView(R.id.follow_poetry_count)
        TextView follow_poetry_count;
        @BindView(R.id.follow_recite_count)
        TextView follow_recite_count;
        @BindView(R.id.user_follower_count)
        TextView user_follower_count;
        @BindView(R.id.user_follow_layout)
        LinearLayout user_follow_layout;

        public ViewItemHolder(View view) {
            super(view);
            // ButterKnife.bind fills the @BindView fields from view, and they stay null until this
            // call returns.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Footer row that holds only the no_more text, which onBindViewHolder makes visible each time
     * it is bound.
     */
    public static class NoMoreHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.no_more)
        TextView no_more;

        public NoMoreHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
