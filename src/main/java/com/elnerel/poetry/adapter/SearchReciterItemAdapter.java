/*
 * Shows reciter search results in a RecyclerView, where non-null entries become user rows and null
 * entries become a "no more" footer. Each user row shows avatar, nickname and counts, plus a
 * follow button whose selected state mirrors the entry's subscription flag. Tapping the button
 * hands the user id and the button to the SearchPresenter held in a static field. Tapping the row
 * opens that user's screen. The button is hidden on the row of the user who is currently logged
 * in.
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
import com.elnerel.poetry.entity.ReciteUser;
import com.elnerel.poetry.presenter.SearchPresenter;
import com.elnerel.poetry.utils.ImageLoader;
import com.elnerel.poetry.utils.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchReciterItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<ReciteUser> reciters;
    /**
     * Static, so every instance shares it, and each new adapter replaces the presenter that
     * earlier adapters' buttons will call.
     */
    public static SearchPresenter followCallback;

    public static class NoMoreHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.no_more)
        TextView no_more;
        public NoMoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ViewItemHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.search_reciter_img)
        CircleImageView search_reciter_img;
        @BindView(R.id.user_follow_name)
        TextView user_follow_name;
        @BindView(R.id.follow_recite_count) TextView follow_recite_count;
        @BindView(R.id.search_follower_count) TextView search_follower_count;
        @BindView(R.id.add_follow_btn) ImageButton add_follow_btn;
        @BindView(R.id.search_reciter_layout)
        LinearLayout search_reciter_layout;
        public ViewItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public SearchReciterItemAdapter(Context context, List<ReciteUser> reciters,
                               SearchPresenter searchPresenter) {
        this.context = context;
        this.reciters = reciters;
        // Overwrites the shared callback, so the most recently constructed adapter decides which
        // presenter receives follow toggles.
        followCallback = searchPresenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 marks a non-null reciter, and any other type uses the footer layout.
        if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_reciter, parent, false);
            holder = new ViewItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_no_more, parent, false);
            holder = new NoMoreHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null for footer rows, and only read in the ViewItemHolder branch, which getItemViewType
        // keeps for non-null entries.
        final ReciteUser reciteUser = reciters.get(position);
        if(holder instanceof ViewItemHolder){
            ImageLoader.loadImage(reciteUser.getHeadportrait(), ((ViewItemHolder) holder).search_reciter_img, context);
            ((ViewItemHolder) holder).user_follow_name.setText(reciteUser.getRecitenickname());
            ((ViewItemHolder) holder).follow_recite_count.setText(reciteUser.getReciteCount());
            ((ViewItemHolder) holder).search_follower_count.setText(reciteUser.getFenCount());
            // No follow button on the logged-in user's own entry
            if (UserSession.getUserId() == reciteUser.getReciteuserid()){
                ((ViewItemHolder) holder).add_follow_btn.setVisibility(View.INVISIBLE);
            }else{
                ((ViewItemHolder) holder).add_follow_btn.setVisibility(View.VISIBLE);
                // Selection is set in both branches because a recycled button may still carry the
                // previous row's state. A flag of 1 means subscribed, and any other value shows
                // not subscribed.
                if (reciteUser.getIsSubscribe() == 1){
                    ((ViewItemHolder) holder).add_follow_btn.setSelected(true);
                }else{
                    ((ViewItemHolder) holder).add_follow_btn.setSelected(false);
                }
                ((ViewItemHolder) holder).add_follow_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleFollow(reciteUser.getReciteuserid(), v);
                    }
                });
            }
            ((ViewItemHolder) holder).search_reciter_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserActivity.class);
                    // Here the id goes as a plain int extra under "userId".
                    intent.putExtra("userId", reciteUser.getReciteuserid());
                    context.startActivity(intent);
                }
            });
        }else{
            ((NoMoreHolder)holder).no_more.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return reciters.size();
    }

    public void toggleFollow(int userId, View view){
        // The cast holds because this is only called from the add_follow_btn listener. The
        // presenter gets the button so it can change the button's state itself.
        followCallback.toggleFollow(userId, (ImageButton) view);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, [u1, u2, null] gives types 1, 1 and 2.
        if (reciters.get(position) != null){
            return 1;
        }
        return 2;
    }
}
