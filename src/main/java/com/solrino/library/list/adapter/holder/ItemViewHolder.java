/*
 * Caches each child view by id on its first lookup, so later binds skip findViewById.
 */
package com.solrino.library.list.adapter.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row's holder that finds its views by id once and keeps them. */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // A null result is stored too but reads back as missing, so an id that is not in the row
        // is searched again on each call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * Fails if the id is absent or is not a TextView; returns this so calls can be chained.
     */
    public ItemViewHolder setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }
}
