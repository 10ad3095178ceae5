/*
 * Typed RecyclerView adapter over a list of T, where subclasses choose the ViewHolder type V and
 * must override onCreateViewHolder, because the base returns null. The list is edited in place by
 * setData, addData, addItem, insertItem and the removal methods, and each edit is followed by a
 * change notification. The base bind only wires click and long click to the item event listener,
 * passing the position read at click time, so a subclass that overrides onBindViewHolder must call
 * super to keep that behavior.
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
 * Description 通用ViewHolder类型的adapter
 */

public abstract class ViewHolderListAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> implements ExposureSource<T> {

    /**
     * 数据列表
     */
    protected List<T> items = new ArrayList<>();

    /**
     * 是否可点击
     */
    protected boolean clickable = false;

    /**
     * 事件
     */
    protected OnItemEventListener itemEventListener;

    public ViewHolderListAdapter() {
        items = new ArrayList<>();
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
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subclasses must override this to supply a real holder.
        return null;
    }


    public T getItem(int position) {
        // Negative or too-large positions return null instead of throwing.
        return (position < 0 || position >= getItemCount() || items == null) ? null : items.get(position);
    }


    @Override
    public void onBindViewHolder(final V holder, int position) {
        // Listeners are attached only when a listener is present at bind time, so setting one
        // later affects only rows bound afterwards.
        if (itemEventListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from holder.getAdapterPosition() when clicked, not from the bind-time
                    // argument.
                    int pos = holder.getAdapterPosition();
                    itemEventListener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Can be RecyclerView.NO_POSITION, which is -1, while the row is being
                    // removed; returning true below consumes the long press, so no plain click
                    // follows.
                    int pos = holder.getAdapterPosition();
                    itemEventListener.onItemLongClick(holder.itemView, pos);
                    return true;
                }
            });
        }
    }



    public void setData(List<T> data) {//刷新或第一次获取数据时
        // A null argument is ignored; an empty list clears the adapter.
        if (data != null) {
            this.items.clear();
            this.items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addData(List<T> data) {//添加更多
        if (data != null && !data.isEmpty()) {
            this.items.addAll(data);
            // Null or empty input is ignored; the inserted range starts at the old size, so ten
            // items plus five gives notifyItemRangeInserted(10, 5).
            notifyItemRangeInserted(items.size() - data.size(), data.size());
        }
    }

    public void addItem(T data) {
        if (data == null) {
            return;
        }
        this.items.add(data);
        notifyDataSetChanged();
    }

    public void insertItem(T data, int posotion) {
        if (data == null) {
            return;
        }
        // Null data is skipped; the position must be from 0 to size, or List.add throws
        // IndexOutOfBoundsException.
        this.items.add(posotion, data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // Returns the live list, so edits made through it send no notification.
        return items;
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored; a valid removal refreshes the whole list.
        if (position <= items.size() - 1 && position >= 0) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void removeItemAt(int position) {
        // Out-of-range positions return without notice; a valid removal notifies only that row.
        if (items == null || items.size() <= position || position < 0) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void setItemEventListener(OnItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    protected void setTextOrEmpty(TextView textView, String text) {
        setTextOrDefault(textView, text, "");
    }

    protected void setTextOrDefault(TextView textView, String text, String defaultText) {
        // Null or empty text shows the fallback; textView must not be null.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText(defaultText);
        }
    }
}
