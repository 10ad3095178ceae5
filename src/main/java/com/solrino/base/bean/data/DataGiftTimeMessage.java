/*
 * Pairs a long relative time with a DataGoods item; both are read-only.
 */
package com.solrino.base.bean.data;

public class DataGiftTimeMessage implements BaseData {

    private long relativeTime;
    private DataGoods goodsResp;
    /**
     * Public and mutable, unlike the private fields above, so callers toggle it directly. It
     * starts false.
     */
    public boolean isShow;

    public long getRelativeTime() {
        return relativeTime;
    }

    public DataGoods getGoodsResp() {
        return goodsResp;
    }
}
