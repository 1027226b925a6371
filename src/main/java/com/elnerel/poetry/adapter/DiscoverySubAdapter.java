/*
 * Shows a list of Discovery entries as image-and-title rows in a RecyclerView and opens
 * ReciteActivity when a row's image is tapped. The ViewHolder constructor fills the holder's view
 * fields, onBindViewHolder loads each entry's image and title into them, and the click listener
 * sends the entry's recite id as a string extra named reciteId.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.entity.Discovery;
import com.elnerel.poetry.utils.ImageLoader;

import java.util.List;

/**
 * 描述：发现二级Adapter
 */
public class DiscoverySubAdapter extends RecyclerView.Adapter<DiscoverySubAdapter.ViewHolder> {

    private Context context;
    private List<Discovery> discoveries;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.dis_sub_img)
        ImageView dis_sub_img;
        @BindView(R.id.dis_sub_title)
        TextView dis_sub_title;

        public ViewHolder(View view) {
            super(view);
            // Fills dis_sub_img and dis_sub_title from the row view; without this,
            // onBindViewHolder would find both fields null.
            ButterKnife.bind(this, view);
        }
    }

    public DiscoverySubAdapter(Context context, List<Discovery> discoveries) {
        this.context = context;
        this.discoveries = discoveries;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_sub, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // discovery is final so the anonymous listener can capture it; each bind sets a new
        // listener, replacing one left by an earlier position on a recycled row.
        final Discovery discovery = discoveries.get(position);
        ImageLoader.loadImage(discovery.getBackgroundimg(), viewHolder.dis_sub_img, context);
        viewHolder.dis_sub_title.setText(discovery.getPoetrytitle());
        viewHolder.dis_sub_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReciteActivity.class);
                // The id is converted with String.valueOf, so the receiving activity must read
                // this extra as a String, not a number.
                intent.putExtra("reciteId", String.valueOf(discovery.getReciteid()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return discoveries.size();
    }
}
