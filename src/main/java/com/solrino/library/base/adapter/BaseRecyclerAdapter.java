/*
 * Adds nothing to RecyclerAdapter but its name; the constructor passes all three arguments
 * straight through.
 */
package com.solrino.library.base.adapter;

import android.content.Context;

import com.solrino.library.recycler.adapter.RecyclerAdapter;

import java.util.List;

/** The one-layout list adapter of {@link RecyclerAdapter} under the name some callers use. */
public abstract class BaseRecyclerAdapter<T> extends RecyclerAdapter<T> {

    /**
     * Declares no methods, so any implementation of it can also go to setOnItemClickListener.
     */
    public interface OnItemClickListener extends RecyclerAdapter.OnItemClickListener {
    }

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> dataList) {
        super(context, layoutId, dataList);
    }
}
