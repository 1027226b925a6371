/*
 * Shows the user's own Poetry entries in a RecyclerView, with a null list entry drawn as a "no
 * more" footer. Each entry row shows the title, creation time and three counts, and has two tap
 * targets. The delete button opens a confirmation dialog in the supplied container and, on
 * confirm, asks MyPoetryPresenter to delete the poem by id. Tapping the row body opens
 * PoetryActivity. Row types come from getItemViewType: 1 for an entry, 2 for null.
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
import com.elnerel.poetry.activity.PoetryActivity;
import com.elnerel.poetry.entity.Poetry;
import com.elnerel.poetry.presenter.MyPoetryPresenter;
import com.elnerel.poetry.utils.DialogUtils;

import java.util.List;

public class MyPoetryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Caller's list, held by reference; null entries mark footer positions.
     */
    private List<Poetry> poetries;
    /**
     * Host view the confirmation dialog is shown in.
     */
    private FrameLayout container;

    private MyPoetryPresenter presenter;

    public MyPoetryAdapter(Context context, List<Poetry> poetries, FrameLayout container, MyPoetryPresenter presenter) {
        this.context = context;
        this.poetries = poetries;
        this.container = container;
        this.presenter = presenter;
    }

    /**
     * Unlike NoMoreHolder this class is not static, so each holder keeps an implicit reference to
     * the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.createtime)
        TextView createtime;

        @BindView(R.id.reciteCount)
        TextView reciteCount;

        @BindView(R.id.commentcount)
        TextView commentcount;

        @BindView(R.id.collectCount)
        TextView collectCount;

        @BindView(R.id.del_btn)
        LinearLayout del_btn;

        @BindView(R.id.my_poetry)
        LinearLayout my_poetry;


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
        // Any type other than 1 produces the footer holder.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mypoetry, parent, false);
            return new ViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more, parent, false);
        return new NoMoreHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null at footer positions; it is only used in the ViewHolder branch below.
        final Poetry poetry = poetries.get(position);

        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).title.setText(poetry.getTitle());
            ((ViewHolder) holder).createtime.setText(poetry.getCreatetime());
            ((ViewHolder) holder).collectCount.setText(poetry.getCollectCount());
            ((ViewHolder) holder).commentcount.setText(poetry.getCommentcount());
            ((ViewHolder) holder).reciteCount.setText(poetry.getRecitecount());

            ((ViewHolder) holder).del_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm calls the presenter and then dismisses, while cancel only dismisses.
                    // Neither listener changes poetries, so the row stays until the list is
                    // changed and the adapter notified.
                    DialogUtils.showConfirmDialog(context, R.string.isdelpoetry, poetry.getTitle(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.deletePoetry(poetry.getPoetryid());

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

            ((ViewHolder) holder).my_poetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent =new Intent(context, PoetryActivity.class);
                    // The id is passed with whatever type getPoetryid returns, not turned into a
                    // String as the recite adapters do.
                    intent.putExtra("poetryId",poetry.getPoetryid());
                    // Hands the current recite count to PoetryActivity along with the id.
                    intent.putExtra("reciteCount",poetry.getRecitecount());
                    context.startActivity(intent);
                }
            });



            // Stops here so an entry holder is never cast to NoMoreHolder.
            return;
        }
        ((NoMoreHolder) holder).no_more.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return poetries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 for an entry and 2 for null; onCreateViewHolder checks only for 1.
        if (poetries.get(position) != null)
            return 1;
        return 2;
    }
}
