/*
 * Generic ViewPager adapter that keeps its items in a list and leaves building each page's view to
 * subclasses through createItemView. instantiateItem adds that view to the container and returns
 * the view itself as the page key. isViewFromObject and destroyItem rely on that key. The
 * list-editing methods never call notifyDataSetChanged, so callers must notify the ViewPager after
 * changing items. Clicks inside pages go through dispatchItemClick to at most one listener.
 */
package com.solrino.kilanovel.entry.guidefollow;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ExPagerAdapter<T> extends PagerAdapter {
    private List<T> items = new ArrayList<>();
    private OnItemViewClickListener<T> listener;

    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null instead of throwing for an index outside the list. The exception is only
     * printed.
     */
    public T getItem(int position) {
        T item = null;
        try {
            item = this.items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Keeps the caller's list object itself, so later edits through this adapter also change that
     * list.
     */
    public void setItems(@NonNull List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return this.items;
    }

    /**
     * Null objects are ignored. An out-of-range location still throws from List.add.
     */
    public void insert(int location, T object) {
        if (object != null) {
            items.add(location, object);
        }
    }

    public void add(T object) {
        if (object != null) {
            items.add(object);
        }
    }

    public void addAll(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void insertAll(int position, List<T> items) {
        if (items != null) {
            this.items.addAll(position, items);
        }
    }

    public int indexOf(T object) {
        return this.items.indexOf(object);
    }

    public void remove(T object) {
        this.items.remove(object);
    }

    public void removeAt(int index) {
        this.items.remove(index);
    }

    public void clear() {
        items.clear();
    }

    public void clearAll() {
        items.clear();
    }

    @Override
    public int getItemPosition(Object object) {
        // When the list is empty, every page is reported as POSITION_NONE, so after clear() and a
        // notify the ViewPager drops its stale pages. Otherwise the PagerAdapter default applies,
        // which keeps pages in place.
        return isEmpty() ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createItemView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    protected abstract View createItemView(ViewGroup container, int position);


    public interface OnItemViewClickListener<T> {
        void onItemViewClick(int position, View view, T item);
    }

    public void setListener(OnItemViewClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Nothing happens when no listener is set, or when getItem returns null for a position outside
     * the list.
     */
    public void dispatchItemClick(int position, View view) {
        T item = getItem(position);
        if (listener != null && item != null) {
            listener.onItemViewClick(position, view, item);
        }
    }
}
