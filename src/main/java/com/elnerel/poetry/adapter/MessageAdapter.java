/*
 * Lists message reminders in a RecyclerView, with a null list entry marking a "no more" footer
 * row. getItemViewType gives 1 for a message and 2 for null, onCreateViewHolder picks item_message
 * or item_no_more from that, and onBindViewHolder fills each row with the message content and the
 * sender's nickname. Tapping the nickname opens UserActivity for the sender's user id.
 */
package com.elnerel.poetry.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.UserActivity;
import com.elnerel.poetry.entity.Message;

import java.util.List;

/**
 * 描述：消息提醒Adapter
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Message> messages;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.nickName)
        TextView nickName;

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

    public MessageAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Anything other than type 1 is inflated as the footer.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more, parent, false);
            return new NoMoreHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is null at the footer position. It is final for the click listener, and it is read
        // only in the message branch, where getItemViewType ensures it is non-null.
        final Message message = messages.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.content.setText(message.getContent());
            viewHolder.nickName.setText(message.getPushnickname());
            // Only the nickname is clickable, not the whole row. Each bind replaces the listener,
            // so a recycled holder opens the sender of its current message.
            viewHolder.nickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserActivity.class);
                    Bundle bundle = new Bundle();
                    // The sender's user id is passed under the key userId.
                    bundle.putInt("userId", message.getPushuserid());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            ((NoMoreHolder) holder).no_more.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, [m1, null] maps position 0 to type 1 and position 1 to type 2, so the
        // footer follows one message row.
        return messages.get(position) != null ? 1 : 2;
    }
}
