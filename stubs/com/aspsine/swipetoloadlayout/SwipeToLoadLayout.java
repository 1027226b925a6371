// Stand-in for com.aspsine:swipetoloadlayout 1.0.4 SwipeToLoadLayout (load-more state and pull-up; no header/footer views).
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {

    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;
    private boolean refreshing;

    private final int touchSlop;
    private float anchorY;
    private boolean tracking;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enable) {
        this.loadMoreEnabled = enable;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Only stores the flag; no header moves and no refresh listener runs, unlike
     * SwipeToLoadLayout, which scrolls to its refreshing state and calls onRefresh.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && loadingMore) {
            return;
        }
        this.refreshing = refreshing;
    }

    // true: 进入加载更多状态并回调 onLoadMore()（仅在允许加载更多、且不在刷新/加载中时）；false: 结束加载
    public void setLoadingMore(boolean loadingMore) {
        if (!loadingMore) {
            this.loadingMore = false;
            return;
        }
        if (!loadMoreEnabled || this.loadingMore || refreshing) {
            return;
        }
        // onLoadMore runs at once on the calling thread with no footer shown, unlike the library,
        // which moves its footer into view.
        this.loadingMore = true;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    // 上拉：目标子 View 已不能再向下滚动，且手指继续上移超过 touchSlop 时开始加载更多
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                anchorY = ev.getY();
                tracking = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    if (canTargetScrollDown()) {
                        anchorY = ev.getY();
                    } else if (anchorY - ev.getY() > touchSlop) {
                        tracking = false;
                        setLoadingMore(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // 没有子 View 接收按下事件时也要收到后续的 MOVE
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled() && loadMoreEnabled) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean canTargetScrollDown() {
        View target = findTarget();
        return target != null && target.canScrollVertically(1);
    }

    // id 为 swipe_target 的子 View；没有时取第一个非头/尾的子 View
    private View findTarget() {
        View fallback = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String name = entryName(child);
            if ("swipe_target".equals(name)) {
                return child;
            }
            if (fallback == null && !"swipe_refresh_header".equals(name) && !"swipe_load_more_footer".equals(name)) {
                fallback = child;
            }
        }
        return fallback;
    }

    private String entryName(View child) {
        if (child.getId() == View.NO_ID) {
            return null;
        }
        try {
            return getResources().getResourceEntryName(child.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
