/*
 * Wraps another adapter and puts a list of header views before its rows. Positions below
 * headers.size() are headers, and every later position is shifted down by that count before it
 * reaches the inner adapter. The observer registered in the constructor shifts the inner adapter's
 * change notices the other way.
 */
package com.solrino.library.base.adapter.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Shows header views above the rows of another adapter, which it wraps. */
public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types of headers count down from here, below any type the inner adapter uses. */
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE / 2;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public HeaderAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // Without this observer, inner changes would never reach the RecyclerView. With two
        // headers, an insert at inner position 0 is reported at 2.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full change instead of being mapped.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeader(View header) {
        headers.add(header);
        // Headers are appended, so the new one sits at the last header position, just above the
        // first inner row.
        notifyItemInserted(headers.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // Header i gets view type HEADER_TYPE_BASE + i, which onCreateViewHolder maps back to
            // the header.
            return HEADER_TYPE_BASE + position;
        }
        return inner.getItemViewType(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int index = viewType - HEADER_TYPE_BASE;
        if (index >= 0 && index < headers.size()) {
            // The stored header view itself becomes the itemView; nothing is inflated.
            return new RecyclerView.ViewHolder(headers.get(index)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Headers get no binding; whoever added their views fills them.
        if (position >= headers.size()) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        // Two headers over ten inner rows give 12.
        return headers.size() + inner.getItemCount();
    }
}
