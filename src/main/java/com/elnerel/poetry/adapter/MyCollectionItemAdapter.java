/*
 * Feeds a RecyclerView from a list of Collection entries, where a null entry marks the end-of-list
 * footer. getItemViewType gives type 1 to non-null entries and 2 to null ones. onCreateViewHolder
 * inflates the matching layout and holder for that type. onBindViewHolder then fills the row's
 * text views and sets a click handler that opens a poetry or recite screen. The list is stored as
 * passed in, so changes the caller makes show up once the adapter is notified.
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
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.entity.Collection;

import java.util.List;

public class MyCollectionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Shared with the caller; a null entry stands for the footer position, and getItemViewType
     * relies on that.
     */
    private List<Collection> collections;

    public MyCollectionItemAdapter(Context context,List<Collection> collections){
        this.context = context;
        this.collections = collections;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for a non-null entry; any other value gets the footer
        // layout.
        if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_collection, parent, false);
            return new MyCollectionItemAdapter.ViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more, parent, false);
            return new MyCollectionItemAdapter.NoMoreHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // At a footer position this is null, but it is only used inside the ViewHolder branch,
        // which footer positions never reach.
        final Collection collection = collections.get(position);

        if (holder instanceof ViewHolder) {
            final ViewHolder itemHolder = (ViewHolder) holder;
            // A fresh listener is set on each bind, replacing the one from the holder's previous
            // position, so the captured collection matches the row on screen.
            itemHolder.my_coll_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Type 1 opens PoetryActivity with the object id parsed as an int, and a
                    // non-numeric id throws NumberFormatException on click; any other type passes
                    // the id string unchanged to ReciteActivity.
                    if(collection.getType() == 1){
                        intent = new Intent(context, PoetryActivity.class);
                        intent.putExtra("poetryId",Integer.parseInt(collection.getObjectid()));
                        intent.putExtra("reciteCount",collection.getRecitecount());
                    }else{
                        intent = new Intent(context, ReciteActivity.class);
                        intent.putExtra("reciteId",collection.getObjectid());
                    }
                    context.startActivity(intent);
                }
            });

            itemHolder.my_coll_author.setText(collection.getAuthor());
            itemHolder.my_coll_like_count.setText(collection.getCollectCount());
            itemHolder.my_coll_recite_count.setText(collection.getRecitecount());
            itemHolder.my_coll_sub_content.setText(collection.getContent());
            itemHolder.my_coll_time.setText(collection.getCreatetime());
            itemHolder.my_coll_title.setText(collection.getTitle());
        }else{
            ((NoMoreHolder) holder).no_more.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list [c1, c2, null] gives types 1, 1, 2, so the third row shows the footer.
        return collections.get(position)!=null ? 1 : 2;
    }

    /**
     * Row holder for a non-null collection; ButterKnife fills the annotated fields from the
     * inflated item view in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.my_coll_author)
        TextView my_coll_author;
        @BindView(R.id.my_coll_title) TextView my_coll_title;
        @BindView(R.id.my_coll_sub_content) TextView my_coll_sub_content;
        @BindView(R.id.my_coll_time) TextView my_coll_time;
        @BindView(R.id.my_coll_recite_count) TextView my_coll_recite_count;
        @BindView(R.id.my_coll_like_count) TextView my_coll_like_count;
        @BindView(R.id.my_coll_layout) LinearLayout my_coll_layout;
        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Footer holder whose only view is no_more, filled by ButterKnife through
     * MyCollectionItemAdapter$NoMoreHolder_ViewBinding.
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
