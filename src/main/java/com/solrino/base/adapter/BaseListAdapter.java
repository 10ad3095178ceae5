/*
 * Keeps the rows of an AdapterView in one owned ArrayList. Every method that changes the list
 * refreshes the view through notifyDataSetChanged.
 */
package com.solrino.base.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 等 AdapterView 用的列表适配器，数据放在 {@link #items}（{@link #dataList} 是同一个列表）
 */
public abstract class BaseListAdapter<T> extends android.widget.BaseAdapter {

    protected final List<T> items = new ArrayList<>();
    protected final List<T> dataList = items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when rows are inserted before others.
        return position;
    }

    public List<T> getData() {
        return items;
    }

    public void setData(List<T> data) {
        // Copies the elements, so later changes to the caller's list don't show. A null list just
        // clears the rows.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // A null list changes nothing and skips the refresh.
        if (data != null) {
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }
}
