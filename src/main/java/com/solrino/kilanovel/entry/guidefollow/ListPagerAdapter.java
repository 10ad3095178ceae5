/*
 * A ViewPager adapter backed by a list, with one view per item. Subclasses build each page in
 * createItemView; the base adds it to the container and uses the view itself as the page key. Item
 * clicks reach the listener through dispatchItemClick with the item at that position. The mutators
 * do not notify the pager, so callers must call notifyDataSetChanged themselves.
 */
package com.solrino.kilanovel.entry.guidefollow;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListPagerAdapter<T> extends PagerAdapter {

    /**
     * setItems replaces this reference without copying, so later changes to the caller's list show
     * in the adapter.
     */
    private List<T> items = new ArrayList<T>();
    private OnItemClickListener<T> listener;

    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        // An out-of-range position prints a stack trace and yields null instead of throwing.
        try {
            return items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setItems(List<T> list) {
        items = list;
    }

    public List<T> getItems() {
        return items;
    }

    public void addItem(int position, T t) {
        // Null items are ignored by both addItem overloads.
        if (t != null)
            items.add(position, t);
    }

    public void addItem(T t) {
        if (t != null)
            items.add(t);
    }

    public void addAllItems(List<T> list) {
        if (list == null) return;
        items.addAll(list);
    }

    public void insertAllItems(int position, List<T> list) {
        if (list != null)
            items.addAll(position, list);
    }

    public int indexOfItem(T item) {
        return items.indexOf(item);
    }

    public void removeItem(T t) {
        // Removes only the first element equal to t.
        items.remove(t);
    }


    public void removeItemAt(int position) {
        items.remove(position);
    }

    public void clearItems() {
        items.clear();
    }


    public void clearAllItems() {
        items.clear();
    }

    /**
     * 数据为空时刷新重新构建view
     */

    @Override
    public int getItemPosition(Object object) {
        // When items exist, the default keeps existing pages, so changed data on a non-empty list
        // does not rebuild views already created.
        if (isEmpty()) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View convertView = createItemView(container, position);
        // The returned view is the key, matching the identity check in isViewFromObject.
        container.addView(convertView);
        return convertView;
    }

    protected abstract View createItemView(ViewGroup container, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem always returns the view it added.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 事件处理
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, View view, T t);
    }


    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void dispatchItemClick(int position, View view) {
        T item = getItem(position);
        // A click is dropped when no listener is set or the position has no item.
        if (listener != null && item != null) {
            listener.onItemClick(position, view, item);
        }
    }

}
