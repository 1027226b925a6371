/*
 * Shows a list of followed users in a RecyclerView, with a null entry in the list standing for the
 * end-of-list footer. getItemViewType picks type 1 for users and 2 for null, and
 * onCreateViewHolder inflates the item_follow or item_no_more layout to match. onBindViewHolder
 * loads the avatar, sets the name and count fields, and makes the row open UserActivity for that
 * user.
 */
package com.elnerel.poetry.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

public class MyFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held as passed in; a null entry marks the footer, and getItemViewType depends on that.
     */
    private List<Follow> follows;

    public MyFollowAdapter(Context context,List<Follow> follows){
        this.context = context;
        this.follows = follows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 gets a user row; every other type value falls through to the footer layout.
        if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow, parent, false);
            return new ViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more, parent, false);
            return new NoMoreHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null at the footer position; it is read only in the ViewHolder branch, which footer
        // positions never reach.
        final Follow follow = follows.get(position);
        if (holder instanceof ViewHolder) {
            String headportrait = follow.getHeadportrait();
            final ViewHolder itemHolder = (ViewHolder) holder;
            ImageLoader.loadCircleImage(headportrait,itemHolder.user_avatar,context);

            itemHolder.nickName.setText(follow.getNickName());
            itemHolder.poetrysCount.setText(follow.getPoetrysCount());
            itemHolder.fsCount.setText(follow.getFsCount());
            itemHolder.reciteCount.setText(follow.getReciteCount());

            // Rebinding replaces the previous listener, so a recycled row opens the user now
            // shown, passing its id as the "userId" extra.
            itemHolder.user_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserActivity.class);
                    intent.putExtra("userId",follow.getId());
                    context.startActivity(intent);
                }
            });
        }else{
            ((NoMoreHolder) holder).no_more.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return follows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: [u1, null] yields types 1 and 2, so the second row is the footer.
        return follows.get(position)!=null ? 1 : 2;
    }

    /**
     * User row holder; ButterKnife fills every annotated view, including add_follow_btn, when the
     * constructor runs.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.user_layout) LinearLayout user_layout;
        @BindView(R.id.user_avatar)
        CircleImageView user_avatar;
        @BindView(R.id.nickName)
        TextView nickName;
        @BindView(R.id.poetrysCount) TextView poetrysCount; // 诗词数
        @BindView(R.id.reciteCount) TextView reciteCount; // 记诵数
        @BindView(R.id.fsCount) TextView fsCount; // 粉丝数
        @BindView(R.id.add_follow_btn) ImageButton add_follow_btn;
        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Footer holder, bound through MyFollowAdapter$NoMoreHolder_ViewBinding.
     */
    public static class NoMoreHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.no_more)
        TextView no_more;

        public NoMoreHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
