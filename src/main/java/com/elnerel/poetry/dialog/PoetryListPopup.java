/*
 * A bottom popup that lists other recitations of the same poem, with a collect button.
 * ReciteDetailPresenter does the loading and the collect toggle, and fills the list through
 * getSwipeLayout and getRecyclerView. The caller must call setPoetryId before show for anything to
 * load, and setCollectionId before the collect button does anything. The first show with an id
 * triggers one load; later pages come from load-more.
 */
package com.elnerel.poetry.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.presenter.ReciteDetailPresenter;

/**
 * 朗诵详情底部弹窗：这首诗的其他朗诵（列表由 ReciteDetailPresenter 填充）+ 收藏按钮
 */
public class PoetryListPopup extends PopupWindow implements OnLoadMoreListener {

    private ReciteDetailPresenter presenter;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private Button collectButton;
    /**
     * 0 means no poem has been set; show does not load while it is 0.
     */
    private int poetryId;
    /**
     * 0 means there is nothing to toggle, so collect clicks are ignored.
     */
    private int collectionId;
    /**
     * Keeps the load on first show to a single time across repeated show calls.
     */
    private boolean loaded;

    public PoetryListPopup(Activity activity, ReciteDetailPresenter presenter) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_poetry_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.presenter = presenter;
        // 点外部或返回键关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);

        View view = getContentView();
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.poetry_list_swipe);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        collectButton = (Button) view.findViewById(R.id.poetry_list_collect_btn);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDecoration(activity, 0));
        swipeLayout.setOnLoadMoreListener(this);
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectionId != 0) {
                    // The outer popup's presenter field is named explicitly from inside the
                    // anonymous listener.
                    PoetryListPopup.this.presenter.toggleCollect(collectionId);
                }
            }
        });
    }

    /**
     * 第一次显示时加载朗诵列表
     */
    public void show(View anchor) {
        // For example, after setPoetryId(12), the first show loads poem 12 and later shows do not
        // reload. If the id was still 0, loaded stays false, so a show after the id is set will
        // still load.
        if (!loaded && poetryId != 0) {
            loaded = true;
            presenter.loadRecites(poetryId);
        }
        // The popup is placed at the bottom of the anchor's window and spans its full width.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onLoadMore() {
        // Load-more reuses the stored poetryId without checking it; the presenter decides which
        // page to fetch.
        presenter.loadRecites(poetryId);
    }

    public void setPoetryId(int poetryId) {
        this.poetryId = poetryId;
    }

    /**
     * This changes only the label; the id that the button toggles is set separately with
     * setCollectionId.
     */
    public void setCollectButtonText(String text) {
        collectButton.setText(text);
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public SwipeToLoadLayout getSwipeLayout() {
        return swipeLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public Button getCollectButton() {
        return collectButton;
    }
}
