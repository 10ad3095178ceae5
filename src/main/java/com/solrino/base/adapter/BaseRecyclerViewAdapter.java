package com.solrino.base.adapter;

/**
 * RecyclerView 的列表适配器，见 {@link BaseRecyclerAdapter}
 */
public abstract class BaseRecyclerViewAdapter<T> extends BaseRecyclerAdapter<T> {
}
