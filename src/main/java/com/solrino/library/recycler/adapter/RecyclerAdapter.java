/*
 * Inflates every row from one layout into an ItemViewHolder, and subclasses fill it in convert
 * with the item at that position. Click and long-click handlers are attached once per holder when
 * it is created. At tap time they read the holder's current position, fetch that item from
 * dataList and pass it to the listener.
 */
package com.solrino.library.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.library.list.adapter.holder.ItemViewHolder;

import java.util.List;

/**
 * A list adapter whose rows all come from one layout: subclasses fill a row in convert, and a
 * tap or long press on a row goes to the click listener with the row's item.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {

    /** Told of taps and long presses on a row. */
    public interface OnItemClickListener {
        void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, Object data, int position);

        boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, Object data, int position);
    }

    protected final Context context;
    /**
     * Kept as given, not copied, so changes to the caller's list appear only after the matching
     * notify call.
     */
    protected final List<T> dataList;
    private final int layoutId;
    /**
     * May be null or replaced at any time; the row handlers read it on every tap.
     */
    private OnItemClickListener itemClickListener;

    public RecyclerAdapter(Context context, int layoutId, List<T> dataList) {
        this.context = context;
        this.layoutId = layoutId;
        this.dataList = dataList;
    }

    protected abstract void convert(ItemViewHolder viewHolder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time because the holder may have moved since it was created. It is
                // NO_POSITION while the row is being removed, and the tap is then ignored.
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, holder, dataList.get(position), position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // Without a listener or a valid position this returns false, so the long press is
                // not consumed.
                return itemClickListener != null && position != RecyclerView.NO_POSITION
                        && itemClickListener.onItemLongClick(v, holder, dataList.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The list must have an item at every position that RecyclerView asks for.
        convert(holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return dataList == null ? 0 : dataList.size();
    }
}
