/*
 * A one-layout adapter whose setChildClickListener only forwards to setOnItemClickListener. Both
 * names set the same single listener, and the later call wins.
 */
package com.solrino.library.list.adapter;

import android.content.Context;

import com.solrino.library.base.adapter.BaseRecyclerAdapter;
import com.solrino.library.recycler.adapter.RecyclerAdapter;

import java.util.List;

/** A one-layout list adapter of {@link RecyclerAdapter}; a row's clicks go to setChildClickListener's. */
public abstract class BaseItemAdapter<T> extends BaseRecyclerAdapter<T> {

    public BaseItemAdapter(Context context, int layoutId, List<T> dataList) {
        super(context, layoutId, dataList);
    }

    public void setChildClickListener(RecyclerAdapter.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }
}
