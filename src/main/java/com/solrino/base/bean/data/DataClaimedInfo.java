/*
 * One claimed goods entry, holding the goods id and a goods count.
 */
package com.solrino.base.bean.data;

public class DataClaimedInfo implements BaseData {

    private long goodsId;
    private int goodsNum;

    public long getGoodsId() {
        return goodsId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }
}
