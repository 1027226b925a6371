/*
 * Contract for paged list screens: read, replace and append data, end refresh, and signal the end
 * of data.
 */
package com.elnerel.poetry.base;

import java.util.List;

/**
 * 列表视图基类
 */
public interface BaseListView<T> extends BaseView<T> {
    List<T> getList();

    void setData(List<T> data);

    void addData(List<T> data);

    void finishRefresh();

    void onNoMoreData();
}
