/*
 * Holds an int price and a long member discount; nothing here combines them.
 */
package com.solrino.base.bean.data;

public class DataChapterPriceDiscount implements BaseData {

    private long memberDiscount;
    private int price;

    public long getMemberDiscount() {
        return memberDiscount;
    }

    public int getPrice() {
        return price;
    }
}
