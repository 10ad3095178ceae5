/*
 * Three read-only int counters: collectClassifyNum, allClassifyNum and giftCollectRankPercent.
 * Each is 0 when absent, and no range is enforced on any of them here.
 */
package com.solrino.base.bean.data;

public class DataGiftCardResp implements BaseData {

    private int collectClassifyNum;
    private int allClassifyNum;
    private int giftCollectRankPercent;

    public int getCollectClassifyNum() {
        return collectClassifyNum;
    }

    public int getAllClassifyNum() {
        return allClassifyNum;
    }

    public int getGiftCollectRankPercent() {
        return giftCollectRankPercent;
    }
}
