/*
 * Lists notices in a RecyclerView, where a null entry in the list marks the end-of-list footer.
 * getItemViewType returns 1 for a notice and 2 for null. onCreateViewHolder inflates item_notice
 * or item_no_more to match. onBindViewHolder fills the send time and content for notices, or shows
 * the footer text.
 */
package com.elnerel.poetry.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnerel.poetry.R;
import com.elnerel.poetry.entity.Notice;

import java.util.List;

public class MyNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Stored as passed in; null entries are footer positions.
     */
    private List<Notice> notices;

    public MyNoticeAdapter(Context context,List<Notice> notices){
        this.context = context;
        this.notices = notices;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets the footer layout.
        if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
            return new ViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more, parent, false);
            return new NoMoreHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null for the footer row, but only used inside the ViewHolder branch.
        Notice notice = notices.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;
            itemHolder.notice_time.setText(notice.getSendtime());
            itemHolder.content.setText(notice.getContent());
        }else{
            ((NoMoreHolder) holder).no_more.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: [n1, n2, null] gives types 1, 1, 2, so the third row is the footer.
        return notices.get(position)!=null ? 1 : 2;
    }

    /**
     * ButterKnife binds notice_time and content from the item_notice view in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.notice_time) TextView notice_time;
        @BindView(R.id.content) TextView content;

        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public static class NoMoreHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.no_more)
        TextView no_more;

        public NoMoreHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
