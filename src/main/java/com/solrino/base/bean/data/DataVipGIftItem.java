/*
 * Extends DataGoods with a read-only long itemId.
 */
package com.solrino.base.bean.data;

public class DataVipGIftItem extends DataGoods {
    private long itemId;

    public long getItemId() {
        return itemId;
    }
}
