/*
 * Generic RecyclerView adapter holding a list of T that subclasses render; it answers the
 * ExposureSource calls with that same list and no header rows. Data enters through setData and its
 * alias names, which copy into the list, while addData, addItem, insertItem and the removal
 * methods edit it in place and send matching notifications. Holder creation and binding route
 * through onCreateItemViewHolder and onBindItemViewHolder, so a subclass may override either name.
 * The base bind only wires click and long click to the item event listener.
 */
package com.solrino.base.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.tracking.ExposureSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 通用List类型的adapter
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExposureSource<T> {
    /**
     * 数据列表
     */
    protected List<T> items = new ArrayList<>();
    /**
     * The same list as items, under the name some subclasses read it by.
     */
    protected List<T> dataList;
    /**
     * 是否可点击
     */
    protected boolean clickable = false;
    /**
     * 事件
     */
    protected OnItemEventListener itemEventListener;

    /**
     * dataList is pointed at the same object as items; since every method here edits items in
     * place with clear, add and remove and never reassigns it, both names keep seeing each edit.
     */
    public BaseRecyclerAdapter() {
        items = new ArrayList<>();
        dataList = items;
    }

    @Override
    public int getItemCount() {
        // Returns 0 if a subclass set items to null.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null unless a subclass overrides this or onCreateItemViewHolder.
        return onCreateItemViewHolder(parent, viewType);
    }

    /** The holder maker under the name some subclasses give it. */
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
    public T getItem(int position) {
        // Negative or too-large positions return null instead of throwing; for example getItem(5)
        // on five items returns null.
        return (position < 0 || position >= getItemCount() || items == null) ? null : items.get(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    /** Binding under the name some subclasses give it; both names end here. */
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Listeners are attached only when a listener is present at bind time, so setting one
        // later affects only rows bound afterwards.
        if (itemEventListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken from holder.getAdapterPosition() at click time, not from the position
                    // captured at bind.
                    int pos = holder.getAdapterPosition();
                    itemEventListener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getAdapterPosition();
                    itemEventListener.onItemLongClick(holder.itemView, pos);
                    // Returning true consumes the long press, so no plain click follows on
                    // release.
                    return true;
                }
            });
        }
    }

    public void setData(List<T> data) {//刷新或第一次获取数据时
        // A null argument is ignored; an empty list clears the adapter.
        if (data != null) {
            // Copying first lets a caller pass the adapter's own list, for example
            // setData(getData()); without the copy, clear would empty the source before addAll ran
            // and the adapter would end empty.
            List<T> copy = new ArrayList<>(data);
            this.items.clear();
            this.items.addAll(copy);
            notifyDataSetChanged();
        }
    }

    public void setData2(List<T> data) {
        setData(data);
    }

    public void setItems(List<T> data) {
        setData(data);
    }

    /** The number of data items, headers and footers left out. */
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    /** Sets text on view when there is a view; null text shows as empty. */
    protected static void setTextSafely(android.widget.TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public void addData(List<T> data) {//添加更多
        if (data != null && !data.isEmpty()) {
            // Null or empty input is ignored; the inserted range starts at the old size, so ten
            // items plus five gives notifyItemRangeInserted(10, 5).
            this.items.addAll(data);
            notifyItemRangeInserted(items.size() - data.size(), data.size());
        }
    }

    public void addItem(T data) {
        // Null items are skipped here and in insertItem.
        if (data == null) {
            return;
        }
        this.items.add(data);
        // Refreshes the whole list rather than notifying a single insert.
        notifyDataSetChanged();
    }

    public void addItem(T data, int position) {
        insertItem(data, position);
    }

    public void insertItem(T data, int posotion) {
        if (data == null) {
            return;
        }
        // The position must be from 0 to size; otherwise List.add throws
        // IndexOutOfBoundsException.
        this.items.add(posotion, data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // Returns the live list, so edits made through it send no notification.
        return items;
    }

    public List<T> getDataList() {
        return getData();
    }

    public void setDataList(List<T> data) {
        setData(data);
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored without notice.
        if (position <= items.size() - 1 && position >= 0) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void clearItems() {
        clearData();
    }

    public T removeItemAt(int position) {
        // Out-of-range positions return null; a valid removal notifies only that row, so rows
        // below shift up with an animation.
        if (items == null || items.size() <= position || position < 0) {
            return null;
        }
        T removed = items.remove(position);
        notifyItemRemoved(position);
        return removed;
    }

    public void setItemEventListener(OnItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    public void setOnItemEventListener(OnItemEventListener itemEventListener) {
        setItemEventListener(itemEventListener);
    }

    /** The listener under the name some subclasses give it. */
    public void setItemListener(OnItemEventListener itemEventListener) {
        setItemEventListener(itemEventListener);
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    protected void setText(TextView textView, String text) {
        setTextOrEmpty(textView, text);
    }

    protected void setTextOrEmpty(TextView textView, String text) {
        setTextOrDefault(textView, text, "");
    }

    protected void setTextOrDefault(TextView textView, String text, String defaultText) {
        // Null or empty text shows the fallback; unlike setTextSafely, textView must not be null.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText(defaultText);
        }
    }
}
