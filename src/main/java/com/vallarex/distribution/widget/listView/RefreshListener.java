package com.vallarex.distribution.widget.listView;

/**
 * CustomListView 的下拉刷新与加载更多回调
 */
public interface RefreshListener {

    /**
     * 下拉刷新
     */
    void onRefresh();

    /**
     * 加载更多
     */
    void onLoadMore();
}
