package com.solrino.base.tracking;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Description 需要上报曝光的数据
 */

public interface ExposureSource<T> {
    /**
     * Items in adapter order after the header rows.
     */
    List<T> getItems();

    /**
     * Adapter positions count these leading rows first, so list index equals position minus this
     * count.
     */
    int getHeaderCount();

    /**
     * Handed the list the tracker is attached to, for sources that count its header rows.
     */
    default void setRecyclerView(RecyclerView recyclerView) {
    }
}
