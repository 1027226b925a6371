/*
 * Lists discovery entries as cards, with a null entry in the list drawn as a "no more" footer row.
 * getItemViewType maps a non-null entry to type 1 and null to type 2. onCreateViewHolder inflates
 * a card or footer layout by that type, and onBindViewHolder fills whichever holder it gets.
 * Tapping a card opens ReciteActivity with the entry's recite id as the string extra "reciteId".
 */
package com.elnerel.poetry.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.entity.Discovery;
import com.elnerel.poetry.utils.ImageLoader;

import java.util.List;

/**
 * 描述：发现列表Adapter，null项为"没有更多"
 */
public class DiscoveryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Discovery> discoveries;

    public DiscoveryItemAdapter(Context context, List<Discovery> discoveries) {
        this.context = context;
        this.discoveries = discoveries;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a card; every other type falls through to the footer layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more, parent, false);
            return new NoMoreHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // discovery is null for the footer row; it is read only inside the card branch.
        final Discovery discovery = discoveries.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            ImageLoader.loadImage(discovery.getBackgroundimg(), viewHolder.dis_item_img, context);
            viewHolder.dis_item_title.setText(discovery.getPoetrytitle());
            viewHolder.dis_item_nickname.setText(discovery.getRecitenickname());
            viewHolder.dis_item_listen_count.setText(discovery.getListencount());
            // The listener captures this row's entry, so a recycled holder gets a new listener
            // with the right entry on each bind.
            viewHolder.dis_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ReciteActivity.class);
                    // String.valueOf makes the extra a String, whatever type the recite id has.
                    intent.putExtra("reciteId", String.valueOf(discovery.getReciteid()));
                    context.startActivity(intent);
                }
            });
        } else {
            ((NoMoreHolder) holder).no_more.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return discoveries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the list [a, b, null] gives the types 1, 1 and 2, so only the last row is a
        // footer.
        return discoveries.get(position) != null ? 1 : 2;
    }

    /**
     * Holds the card's views, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View dis_item_layout;
        ImageView dis_item_img;
        TextView dis_item_title;
        TextView dis_item_nickname;
        TextView dis_item_listen_count;

        public ViewHolder(View view) {
            super(view);
            dis_item_layout = view.findViewById(R.id.dis_item_layout);
            dis_item_img = (ImageView) view.findViewById(R.id.dis_item_img);
            dis_item_title = (TextView) view.findViewById(R.id.dis_item_title);
            dis_item_nickname = (TextView) view.findViewById(R.id.dis_item_nickname);
            dis_item_listen_count = (TextView) view.findViewById(R.id.dis_item_listen_count);
        }
    }

    /**
     * Holds the footer's single text view.
     */
    public static class NoMoreHolder extends RecyclerView.ViewHolder {
        TextView no_more;

        public NoMoreHolder(View view) {
            super(view);
            no_more = (TextView) view.findViewById(R.id.no_more);
        }
    }
}
