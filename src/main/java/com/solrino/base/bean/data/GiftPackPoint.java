/*
 * A read-only set of three ints for a gift pack: a draw status, its experience and its type, each
 * 0 when never set.
 */
package com.solrino.base.bean.data;

public class GiftPackPoint implements BaseData {
    private int drawStatus;
    private int giftPackExp;
    private int giftPackType;

    public int getDrawStatus() {
        return drawStatus;
    }

    public int getGiftPackExp() {
        return giftPackExp;
    }

    public int getGiftPackType() {
        return giftPackType;
    }
}
