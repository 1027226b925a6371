/*
 * Shows a list of PlayHistory entries in a RecyclerView, where a null entry in the list is drawn
 * as a "no more" footer row instead of a history row. getItemViewType tags each position as 1 for
 * an entry or 2 for null. onCreateViewHolder uses that tag to pick the layout, and
 * onBindViewHolder fills the matching holder. A tapped history row opens ReciteActivity for that
 * entry's recite. The adapter keeps the caller's list object, not a copy, so changes the caller
 * makes to it show up on the next bind or count.
 */
package com.elnerel.poetry.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.entity.PlayHistory;
import com.elnerel.poetry.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyPlayHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Same list object the caller passed in; getItemCount and getItemViewType read it live, so the
     * caller owns its contents.
     */
    private List<PlayHistory> playHistories;

    public MyPlayHistoryAdapter(Context context,List<PlayHistory> playHistories) {
        this.context = context;
        this.playHistories = playHistories;
    }

    /**
     * Static, so it holds no reference to the adapter; ButterKnife fills the four view fields from
     * the inflated row in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recite_img)
        CircleImageView recite_img;
        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.nickName)
        TextView nickName;

        @BindView(R.id.history_layout)
        LinearLayout history_layout;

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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 gets the history layout; every other type, including 2 from a null entry,
        // falls through to the footer.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myplayhistory, parent, false);
            return new ViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more, parent, false);
        return new NoMoreHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read before the type check, so for a footer position this is null; it is only used
        // inside the ViewHolder branch, so null causes no failure.
        final PlayHistory playHistory = playHistories.get(position);
        if (holder instanceof ViewHolder) {
            ImageLoader.loadImage(playHistory.getReciteImg(),((ViewHolder) holder).recite_img,context);

            ((ViewHolder) holder).title.setText(playHistory.getPoetryTitle());

            ((ViewHolder) holder).nickName.setText(playHistory.getReciteUserNickName());

            ((ViewHolder) holder).history_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ReciteActivity.class);
                    // The id is sent as a String extra, so ReciteActivity must read "reciteId" as
                    // a string rather than a number.
                    intent.putExtra("reciteId", String.valueOf(playHistory.getReciteId()));
                    context.startActivity(intent);
                }
            });
            // Ends the bind so the history holder never reaches the NoMoreHolder cast below.
            return;
        }
        ((NoMoreHolder) holder).no_more.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return playHistories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A non-null entry gives 1 and null gives 2; these codes must match the check in
        // onCreateViewHolder.
        if (playHistories.get(position) != null)
            return 1;
        return 2;
    }
}
