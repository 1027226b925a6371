/*
 * Shows recording background images from a list of URLs and marks at most one as selected. A click
 * changes nothing in the adapter: it only reports the clicked position and the current selection
 * to the listener. The selection moves only through setSelectedPosition, which does not notify, so
 * the caller has to refresh the rows before the marker moves on screen.
 */
package com.elnerel.poetry.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnerel.poetry.R;
import com.elnerel.poetry.utils.ImageLoader;

import java.util.List;

/**
 * 描述：录音背景图选择Adapter
 */
public class BgAdapter extends RecyclerView.Adapter<BgAdapter.ViewHolder> {

    private Context context;
    private List<String> backgroundUrls;
    /**
     * -1 matches no position, so no row shows the selected marker.
     */
    private int selectedPosition = -1;// 未选择时为 -1
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * newPosition is the row that was tapped; lastPosition is the selection at the moment of
         * the tap, or -1 if there was none.
         */
        void onItemClick(int newPosition, int lastPosition);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView bg_img;
        View bg_selected;

        public ViewHolder(View view) {
            super(view);
            bg_img = (ImageView) view.findViewById(R.id.bg_img);
            bg_selected = view.findViewById(R.id.bg_selected);
        }
    }

    public BgAdapter(Context context, List<String> backgroundUrls) {
        this.context = context;
        this.backgroundUrls = backgroundUrls;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        // This only stores the value; rows already drawn keep their old marker until they are
        // bound again.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ImageLoader.load(backgroundUrls.get(position), holder.bg_img, context);
        // Hidden rows are set to GONE explicitly, because recycled holders may still show the
        // marker from an earlier row.
        holder.bg_selected.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // selectedPosition is read when the click happens, not when the row was bound,
                    // so it reflects the latest setSelectedPosition.
                    onItemClickListener.onItemClick(position, selectedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The caller's list is kept as given, not copied, so changes to it show up here once the
        // rows are refreshed.
        return backgroundUrls.size();
    }
}
