/*
 * Pair of callbacks for refreshing a list and loading its next page.
 */
package com.solrino.group.main;

public interface RefreshLoadListener {

    //刷新
    void onRefresh();

    //加载
    void onLoadMore();
}
