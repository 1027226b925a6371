// Stand-in for com.aspsine:swipetoloadlayout 1.0.4 OnLoadMoreListener (called when the layout starts loading more).
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
