/*
 * Shows the user's own Recite entries in a RecyclerView, with a null list entry drawn as a "no
 * more" footer. getItemViewType marks each position 1 or 2, and onCreateViewHolder and
 * onBindViewHolder pick the row layout or the footer from that mark. An entry row loads a
 * background image and shows the title, upload time, listen count and like count. Its delete
 * button asks for confirmation in the supplied container before calling
 * RecitePresenter.deleteRecite. Tapping the row body opens ReciteActivity for that recite.
 */
package com.elnerel.poetry.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.ReciteActivity;
import com.elnerel.poetry.entity.Recite;
import com.elnerel.poetry.presenter.RecitePresenter;
import com.elnerel.poetry.utils.DialogUtils;
import com.elnerel.poetry.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyReciteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Caller's list, held by reference; a null element stands for the footer row.
     */
    private List<Recite> recites;
    /**
     * Host view the delete confirmation dialog is shown in.
     */
    private FrameLayout container;
    private RecitePresenter presenter;
    public MyReciteAdapter(Context context, List<Recite> recites, FrameLayout container, RecitePresenter presenter) {
        this.context = context;
        this.recites = recites;
        this.container = container;
        this.presenter = presenter;
    }

    /**
     * Static holder; ButterKnife binds the image, text and two clickable layouts in the
     * constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.backgroundimg)
        CircleImageView backgroundimg;


        @BindView(R.id.poetrytitle)
        TextView poetrytitle;

        @BindView(R.id.uploadtime)
        TextView uploadtime;

        @BindView(R.id.listencount)
        TextView listencount;

        @BindView(R.id.zanCount)
        TextView zanCount;
        @BindView(R.id.del_btn)
        LinearLayout del_btn;

        @BindView(R.id.my_recite)
        LinearLayout my_recite;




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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 means a real entry; anything else gets the footer layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myrecite, parent, false);
            return new ViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more, parent, false);
        return new NoMoreHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // May be null for the footer; it is dereferenced only after the instanceof check confirms
        // an entry holder.
        final Recite recite = recites.get(position);

        if (holder instanceof ViewHolder) {
            // The image load is handed to ImageLoader with the adapter's context, so the image may
            // appear after the row is shown.
            ImageLoader.loadImage(recite.getBackgroundimg(),((ViewHolder) holder).backgroundimg,context);

            ((ViewHolder) holder).poetrytitle.setText(recite.getPoetrytitle());

            ((ViewHolder) holder).listencount.setText(recite.getListencount());

            ((ViewHolder) holder).uploadtime.setText(recite.getUploadtime());

            ((ViewHolder) holder).zanCount.setText(recite.getZanCount());


            ((ViewHolder) holder).del_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog uses the recite's poem title. Confirm and cancel both dismiss it,
                    // but only confirm asks the presenter to delete.
                    DialogUtils.showConfirmDialog(context, R.string.isdelrecite, recite.getPoetrytitle(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Deletion goes through the presenter by recite id; recites is not
                            // changed here, so the row stays until the list is updated and the
                            // adapter notified.
                            presenter.deleteRecite(recite.getReciteid());

                            DialogUtils.dismiss();

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtils.dismiss();
                        }
                    }).show(container);

                }
            });

            ((ViewHolder) holder).my_recite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳到吟诵页面
                    Intent intent =new Intent(context, ReciteActivity.class);
                    // Sent as a String, matching the extra MyPlayHistoryAdapter sends to the same
                    // activity.
                    intent.putExtra("reciteId", String.valueOf(recite.getReciteid()));
                    context.startActivity(intent);
                }
            });

            // Returning here keeps entry holders out of the NoMoreHolder cast below.
            return;
        }
        ((NoMoreHolder) holder).no_more.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return recites.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null marks the footer (2) and anything else a recite row (1); these codes must stay in
        // step with onCreateViewHolder.
        if (recites.get(position) != null)
            return 1;
        return 2;
    }
}
