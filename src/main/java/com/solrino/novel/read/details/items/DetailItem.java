/*
 * Contract for one section of the detail list: it reports its view type, creates and binds its own
 * holder, and receives events as plain objects.
 */
package com.solrino.novel.read.details.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of the novel detail list; DetailAdapter keeps at most one item per view type.
 */
public interface DetailItem {

    Integer getViewType();

    RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    void bindViewHolder(RecyclerView.ViewHolder holder, int position);

    void onEvent(Object event);
}
