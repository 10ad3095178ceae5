package com.solrino.base.mvp;

import android.view.View;

/**
 * RecyclerView 条目点击事件
 *
 */
public interface OnItemEventListener {

    /**
     * 条目点击事件
     *
     * @param itemView 点击的条目
     * @param position 条目位置
     */
    void onItemClick(View itemView, int position);

    /**
     * 条目长按点击事件
     *
     * @param itemView 点击的条目
     * @param position 条目位置
     */
    default void onItemLongClick(View itemView, int position) {
    }

    /**
     * 条目内子控件点击事件
     *
     * @param view     点击的子控件
     * @param position 条目位置
     */
    default void onItemChildClick(View view, int position) {
    }
}
