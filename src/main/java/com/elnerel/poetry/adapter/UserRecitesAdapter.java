/*
 * Shows a list of Recite entries in a RecyclerView, where a null entry becomes a footer row.
 * getItemViewType gives type 1 to a Recite and type 2 to null. onCreateViewHolder inflates the
 * matching layout and holder for that type, and onBindViewHolder fills it from the same position,
 * loading the background image and wiring a click that opens ReciteActivity. The adapter keeps a
 * reference to the caller's list, not a copy.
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
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.entity.Recite;
import com.elnerel.poetry.utils.ImageLoader;

import java.util.List;

public class UserRecitesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<Recite> recites;

    /**
     * context loads the background images and also starts ReciteActivity, so it must be able to
     * start activities.
     */
    public UserRecitesAdapter(Context context, List<Recite> recites) {
        this.context = context;
        this.recites = recites;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any type other than 1 gets the footer layout; getItemViewType only ever returns 1 or 2.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_recites, parent, false);
            return new ViewItemHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more, parent, false);
            return new NoMoreHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // recite is null for the footer row, but it is only read in the ViewItemHolder branch,
        // which only non-null entries reach.
        final Recite recite = recites.get(position);
        if (holder instanceof ViewItemHolder) {
            String bg = recite.getBackgroundimg();
            ViewItemHolder viewHolder = (ViewItemHolder) holder;
            ImageLoader.loadImage(bg, viewHolder.user_recite_img, context);
            viewHolder.user_recite_title.setText(recite.getPoetrytitle());
            viewHolder.dis_recite_time.setText(recite.getUploadtime());
            viewHolder.user_recite_count.setText(recite.getListencount());
            viewHolder.user_recite_collection_count.setText(recite.getCollectionCount());
            // The listener is set again on every bind, so a recycled holder opens the recitation
            // at its current position and not one from an earlier bind.
            viewHolder.user_recite_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ReciteActivity.class);
                    // String.valueOf turns the id into text, so the receiver must read this extra
                    // as a String.
                    intent.putExtra("reciteId",String.valueOf(recite.getReciteid()));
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
        return recites.size();
    }

    // A null entry in the list stands for the "no more" footer.
    @Override
    public int getItemViewType(int position) {
        return recites.get(position) != null ? 1 : 2;
    }

    /**
     * Row for one recitation, with a background image, the poem title, the upload time, two counts
     * and a clickable layout.
     */
    public static class ViewItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_recite_img)
        ImageView user_recite_img;
        @BindView(R.id.user_recite_title)
        TextView user_recite_title;
        @BindView(R.id.dis_recite_time)
        TextView dis_recite_time;
        @BindView(R.id.user_recite_count)
        TextView user_recite_count;
        @BindView(R.id.user_recite_collection_count)
        TextView user_recite_collection_count;
        @BindView(R.id.user_recite_layout)
        LinearLayout user_recite_layout;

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
