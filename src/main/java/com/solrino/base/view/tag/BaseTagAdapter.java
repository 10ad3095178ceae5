/*
 * Holds the tag data in one internal list and produces each tag view on request: it inflates the
 * layout chosen by getLayoutId unless a view is passed for reuse, then hands the view to the
 * bindView chain. Every list-changing method calls notifyDataSetChanged so observers of this
 * adapter rebuild. context and tagContainer are filled lazily, by attach or the first getView.
 */
package com.solrino.base.view.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link FlowTagLayout} 的数据适配器：每个数据项用 {@link #getLayoutId(int)} 的布局生成一个标签，
 * 再交给 {@link #bindView} 绑定。子类覆盖 bindView、onBindTagView、onBindView 之一，
 * 以及 getLayoutId、getItemLayoutId 之一。
 */
public abstract class BaseTagAdapter<T> extends BaseAdapter {

    /**
     * getData hands out this list itself, so edits made through it need a manual
     * notifyDataSetChanged.
     */
    protected final List<T> dataList = new ArrayList<>();
    /**
     * 与 {@link #dataList} 是同一个列表
     */
    protected final List<T> tagList = dataList;
    protected Context context;
    /**
     * 当前显示这些标签的布局，尚未设置给布局时为 null
     */
    protected ViewGroup tagContainer;

    public int getLayoutId(int position) {
        return getItemLayoutId(position);
    }

    public int getItemLayoutId(int position) {
        // 0 is not a layout resource, so getView cannot inflate a tag unless one of these two
        // methods is overridden.
        return 0;
    }

    public void bindView(int position, int viewType, View convertView, T data) {
        onBindTagView(position, viewType, convertView, data);
    }

    public void onBindTagView(int position, int viewType, View convertView, T data) {
        onBindView(position, viewType, convertView, data);
    }

    public void onBindView(int position, int viewType, View convertView, T data) {
    }

    void attach(ViewGroup container) {
        tagContainer = container;
        if (context == null && container != null) {
            // An existing context is kept; the container only supplies one when none is set yet.
            context = container.getContext();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = convertView;
        if (view == null) {
            // Inflating with attachToRoot false leaves adding the view to the caller while still
            // taking layout params from parent.
            view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(position), parent, false);
        }
        bindView(position, getItemViewType(position), view, getItem(position));
        return view;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions yield null instead of throwing, so bindView can receive null
        // data.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    public List<T> getData() {
        return dataList;
    }

    public void setTags(List<T> tags) {
        dataList.clear();
        if (tags != null) {
            // The caller's list is copied, so later changes to it are not seen; null simply
            // empties the tags.
            dataList.addAll(tags);
        }
        notifyDataSetChanged();
    }

    public void setData(List<T> tags) {
        setTags(tags);
    }

    public void addTag(T tag) {
        addItem(tag);
    }

    public void addItem(T item) {
        dataList.add(item);
        notifyDataSetChanged();
    }

    public void insertItem(T item, int position) {
        // The index is clamped into 0..size, e.g. -3 inserts at the front and 10 with 4 items
        // appends.
        dataList.add(Math.max(0, Math.min(position, dataList.size())), item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored and trigger no refresh.
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clearTags() {
        dataList.clear();
        notifyDataSetChanged();
    }
}
