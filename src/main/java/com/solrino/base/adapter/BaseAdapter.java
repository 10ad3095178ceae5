package com.solrino.base.adapter;

/**
 * 列表适配器，见 {@link BaseListAdapter}
 */
public abstract class BaseAdapter<T> extends BaseListAdapter<T> {
}
