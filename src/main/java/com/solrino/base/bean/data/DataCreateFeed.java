/*
 * Carries one number, a novel's total tip amount, read-only.
 */
package com.solrino.base.bean.data;

public class DataCreateFeed implements BaseData {

    private int novelTotalTipAmount;

    public int getNovelTotalTipAmount() {
        return novelTotalTipAmount;
    }
}
