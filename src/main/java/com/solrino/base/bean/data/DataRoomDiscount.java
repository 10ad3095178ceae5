/*
 * Holds a discount's price as a long and its status as an int code, both read-only.
 */
package com.solrino.base.bean.data;

public class DataRoomDiscount implements BaseData {
    private long discountPrice;
    private int discountStatus;

    public long getDiscountPrice() {
        return discountPrice;
    }

    public int getDiscountStatus() {
        return discountStatus;
    }
}
