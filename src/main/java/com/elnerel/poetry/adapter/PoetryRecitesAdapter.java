/*
 * Feeds a RecyclerView with a list of recitations, where each non-null entry becomes a full row
 * and each null entry becomes a "no more" footer row. getItemViewType picks the row kind from the
 * list element, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * The adapter reads the same list it was given and keeps the context for image loading and for
 * starting activities from click handlers. Tapping the avatar or the row opens the recitation
 * screen, and tapping the nickname opens the reciter's user screen.
 */
package com.elnerel.poetry.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.activity.UserActivity;
import com.elnerel.poetry.entity.Recite;
import com.elnerel.poetry.utils.ImageLoader;

import java.util.List;

public class PoetryRecitesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Used both by ImageLoader and as the context that starts the target activities on click.
     */
    private Context context;
    /**
     * May hold null elements; each null is rendered as a footer row rather than skipped.
     */
    private List<Recite> recites;

    public static class NoMoreHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.no_more)
        TextView no_more;
        public NoMoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.poetry_recite_img)
        ImageView poetry_recite_img;
        @BindView(R.id.poetry_recite_title)
        TextView poetry_recite_title;
        @BindView(R.id.poetry_recite_time)
        TextView poetry_recite_time;
        @BindView(R.id.poetry_recite_count)
        TextView poetry_recite_count;
        @BindView(R.id.poetry_listen_count)
        TextView poetry_listen_count;
        @BindView(R.id.poetry_like_count)
        TextView poetry_like_count;
        @BindView(R.id.recitesList_layout)
        LinearLayout recitesList_layout;

        public ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public PoetryRecitesAdapter(Context context, List<Recite> recites) {
        this.context = context;
        this.recites = recites;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 comes from getItemViewType for a non-null entry, and any other value, in practice
        // 2, gets the footer layout.
        if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_poetry_recites, parent, false);
            holder = new PoetryRecitesAdapter.ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_no_more, parent, false);
            holder = new PoetryRecitesAdapter.NoMoreHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For a footer row recite is null, but it is only dereferenced inside the ViewHolder
        // branch, which getItemViewType reserves for non-null entries.
        final Recite recite = recites.get(position);
        if(holder instanceof ViewHolder){
            ImageLoader.loadImage(recite.getHeadportrait(), ((ViewHolder) holder).poetry_recite_img, context);
            ((ViewHolder) holder).poetry_recite_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReciteActivity.class);
                    // The recitation id travels as a String extra, so the receiving screen must
                    // read it as a String.
                    intent.putExtra("reciteId", String.valueOf(recite.getReciteid()));
                    context.startActivity(intent);
                }
            });
            ((ViewHolder) holder).poetry_recite_title.setText(recite.getRecitenickname());
            ((ViewHolder) holder).poetry_recite_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserActivity.class);
                    Bundle bundle = new Bundle();
                    // The user id is stored as a String on the entity and parsed here, so a
                    // non-numeric value throws NumberFormatException when tapped. It is sent as an
                    // int under "userId".
                    bundle.putInt("userId", Integer.parseInt(recite.getReciteuserid()));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            ((ViewHolder) holder).poetry_recite_time.setText(recite.getUploadtime());
            ((ViewHolder) holder).poetry_recite_count.setText(recite.getCommentcount());
            ((ViewHolder) holder).poetry_listen_count.setText(recite.getListencount());
            ((ViewHolder) holder).poetry_like_count.setText(recite.getZanCount());
            ((ViewHolder) holder).recitesList_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReciteActivity.class);
                    intent.putExtra("reciteId", String.valueOf(recite.getReciteid()));
                    context.startActivity(intent);
                }
            });
        } else{
            ((NoMoreHolder)holder).no_more.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts null footer entries too, so a list of 10 recitations plus one null reports 11
        // rows.
        return recites.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with [r1, r2, null], positions 0 and 1 give type 1 and position 2 gives
        // type 2.
        if (recites.get(position) != null){
            return 1;
        }
        return 2;
    }
}
