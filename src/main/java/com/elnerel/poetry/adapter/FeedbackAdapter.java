/*
 * Shows a list of feedback records in a RecyclerView, where a null entry in the list stands for a
 * "no more" footer row. getItemViewType maps each position to type 1 for a record or type 2 for
 * null, onCreateViewHolder inflates item_feedback or item_no_more by that type, and
 * onBindViewHolder fills the matching holder. Each record row shows its time, its content and a
 * colored state label, and it shows a reply section only for states other than 1 and 2. The
 * adapter keeps the caller's list by reference, so rows change only after the caller edits that
 * list and notifies the adapter.
 */
package com.elnerel.poetry.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnerel.poetry.R;
import com.elnerel.poetry.entity.Feedback;

import java.util.List;

/**
 * 描述：反馈记录Adapter
 */
public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied. Null entries become footer rows, so [a, b, null] gives two
     * record rows and one footer.
     */
    private List<Feedback> feedbacks;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.feedback_time)
        TextView feedback_time;
        @BindView(R.id.feedback_state)
        TextView feedback_state;
        @BindView(R.id.feedback_content)
        TextView feedback_content;
        @BindView(R.id.feedback_result_time)
        TextView feedback_result_time;
        @BindView(R.id.feedback_result_content)
        TextView feedback_result_content;
        @BindView(R.id.feedback_result_layout)
        LinearLayout feedback_result_layout;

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

    public FeedbackAdapter(Context context, List<Feedback> feedbacks) {
        this.context = context;
        this.feedbacks = feedbacks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets the footer layout, though getItemViewType only ever returns 2
        // for that case.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more, parent, false);
            return new NoMoreHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is null for a footer row. It is dereferenced only in the record branch, where
        // getItemViewType has ensured it is non-null.
        Feedback feedback = feedbacks.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.feedback_time.setText(feedback.getCreatetime());
            viewHolder.feedback_content.setText(feedback.getContent());
            int stateText, stateColor;
            // Holders are recycled, so the reply section is hidden first. Without this, a row
            // reused from a replied record would keep showing the old reply.
            viewHolder.feedback_result_layout.setVisibility(View.GONE);
            if (feedback.getState() == 1) {
                stateText = R.string.result_state_1;
                stateColor = R.color.feedback_result_state_1;
            } else if (feedback.getState() == 2) {
                stateText = R.string.result_state_2;
                stateColor = R.color.feedback_result_state_2;
            } else {
                // Every state other than 1 or 2, including unexpected values, is treated as
                // answered and shows the end time and the opinion.
                viewHolder.feedback_result_layout.setVisibility(View.VISIBLE);
                viewHolder.feedback_result_time.setText(feedback.getEndtime());
                viewHolder.feedback_result_content.setText(feedback.getOpinion());
                stateText = R.string.result_state_3;
                stateColor = R.color.feedback_result_state_3;
            }
            // setText with an int looks up the string resource. The color id, however, must first
            // be resolved through ContextCompat.getColor, because setTextColor expects a color
            // value and not a resource id.
            viewHolder.feedback_state.setText(stateText);
            viewHolder.feedback_state.setTextColor(ContextCompat.getColor(context, stateColor));
        } else {
            ((NoMoreHolder) holder).no_more.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The footer entry is counted too, so a list ending in null has one more row than it has
        // records.
        return feedbacks.size();
    }

    @Override
    public int getItemViewType(int position) {
        return feedbacks.get(position) != null ? 1 : 2;
    }
}
