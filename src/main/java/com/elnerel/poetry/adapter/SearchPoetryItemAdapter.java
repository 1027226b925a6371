/*
 * Shows poetry search results in a RecyclerView, where non-null list entries become result rows
 * and null entries become a "no more" footer. getItemViewType chooses the row kind from the
 * element, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in title,
 * author, content and counts. Tapping a result row opens the poetry detail screen for that poem.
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

public class SearchPoetryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Null elements are allowed and act as footer markers.
     */
    private List<Poetry> poetries;

    public static class NoMoreHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.no_more)
        TextView no_more;
        public NoMoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ViewItemHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.search_poetry_title)
        TextView search_poetry_title;
        @BindView(R.id.search_author)
        TextView search_author;
        @BindView(R.id.search_poetry_sub_content)
        TextView search_poetry_sub_content;
        @BindView(R.id.search_poetry_recite_count)
        TextView search_poetry_recite_count;
        @BindView(R.id.search_poetry_coll_count)
        TextView search_poetry_coll_count;
        @BindView(R.id.poetry_layout)
        LinearLayout poetry_layout;

        public ViewItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public SearchPoetryItemAdapter(Context context, List<Poetry> poetries) {
        this.context = context;
        this.poetries = poetries;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 marks a non-null poem, and anything else is shown with the footer layout.
        if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_poetry, parent, false);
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
        // Null for footer rows, but only read inside the ViewItemHolder branch, which only
        // non-null entries reach.
        final Poetry poetry = poetries.get(position);
        if(holder instanceof ViewItemHolder){
            ((ViewItemHolder) holder).search_poetry_title.setText(poetry.getTitle());
            ((ViewItemHolder) holder).search_author.setText(poetry.getAuthor());
            ((ViewItemHolder) holder).search_poetry_sub_content.setText(poetry.getContent());
            ((ViewItemHolder) holder).search_poetry_recite_count.setText(poetry.getRecitecount());
            ((ViewItemHolder) holder).search_poetry_coll_count.setText(poetry.getCollectCount());
            ((ViewItemHolder) holder).poetry_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PoetryActivity.class);
                    intent.putExtra("poetryId", poetry.getPoetryid());
                    // The recite count is passed along with the id, so the detail screen receives
                    // the value shown in the list without looking it up again.
                    intent.putExtra("reciteCount", poetry.getRecitecount());
                    context.startActivity(intent);
                }
            });
        }else{
            ((NoMoreHolder)holder).no_more.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return poetries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, [p1, null] gives type 1 at position 0 and type 2 at position 1.
        if (poetries.get(position) != null){
            return 1;
        }
        return 2;
    }
}
