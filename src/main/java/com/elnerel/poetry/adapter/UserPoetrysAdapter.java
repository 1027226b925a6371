/*
 * Shows a list of Poetry entries in a RecyclerView, where a null entry becomes a footer row.
 * getItemViewType gives type 1 to a Poetry and type 2 to null. onCreateViewHolder inflates the
 * matching layout and holder for that type, and onBindViewHolder fills it from the same list
 * position. The adapter keeps a reference to the caller's list, not a copy.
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
import com.elnerel.poetry.activity.PoetryActivity;
import com.elnerel.poetry.entity.Poetry;

import java.util.List;

public class UserPoetrysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Poetry> poetrys;

    /**
     * context is used to start PoetryActivity from a click, so it must be able to start
     * activities.
     */
    public UserPoetrysAdapter(Context context, List<Poetry> poetrys) {
        this.context = context;
        this.poetrys = poetrys;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any type other than 1 gets the footer layout; getItemViewType only ever returns 1 or 2.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_poetrys, parent, false);
            return new ViewItemHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more, parent, false);
            return new NoMoreHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // poetry is null for the footer row, but it is only read in the ViewItemHolder branch,
        // which only non-null entries reach.
        final Poetry poetry = poetrys.get(position);
        if (holder instanceof ViewItemHolder) {
            ViewItemHolder viewHolder = (ViewItemHolder) holder;
            viewHolder.user_poetry_title.setText(poetry.getTitle());
            viewHolder.user_poetry_time.setText(poetry.getCreatetime());
            viewHolder.user_poetry_recite_count.setText(poetry.getRecitecount());
            viewHolder.user_comment_count.setText(poetry.getCommentcount());
            viewHolder.user_collection_count.setText(poetry.getCollectCount());
            // The listener is set again on every bind, so a recycled holder opens the poem at its
            // current position and not one from an earlier bind.
            viewHolder.user_poetry_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PoetryActivity.class);
                    intent.putExtra("poetryId",poetry.getPoetryid());
                    // The recite count is passed along with the id, so the started screen receives
                    // both values from this row.
                    intent.putExtra("reciteCount",poetry.getRecitecount());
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
        return poetrys.size();
    }

    // A null entry in the list stands for the "no more" footer.
    @Override
    public int getItemViewType(int position) {
        return poetrys.get(position) != null ? 1 : 2;
    }

    /**
     * Row for one poem, with its title, time, three counts and a clickable layout.
     */
    public static class ViewItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_poetry_title)
        TextView user_poetry_title;
        @BindView(R.id.user_poetry_time)
        TextView user_poetry_time;
        @BindView(R.id.user_poetry_recite_count)
        TextView user_poetry_recite_count;
        @BindView(R.id.user_comment_count)
        TextView user_comment_count;
        @BindView(R.id.user_collection_count)
        TextView user_collection_count;
        @BindView(R.id.user_poetry_layout)
        LinearLayout user_poetry_layout;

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
