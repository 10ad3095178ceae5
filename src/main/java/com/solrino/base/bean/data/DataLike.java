/*
 * Holds a like result as two ints, an isExpLimit flag and an incrExp amount.
 */
package com.solrino.base.bean.data;

public class DataLike implements BaseData {

    private int isExpLimit;
    private int incrExp;

    public int getIsExpLimit() {
        return isExpLimit;
    }

    public int getIncrExp() {
        return incrExp;
    }
}
