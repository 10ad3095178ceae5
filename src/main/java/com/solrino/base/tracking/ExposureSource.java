package com.solrino.base.tracking;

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

}
