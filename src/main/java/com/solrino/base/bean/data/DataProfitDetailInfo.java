/*
 * Holds a single total diamond count as a long, read-only.
 */
package com.solrino.base.bean.data;

public class DataProfitDetailInfo implements BaseData {
    private long totalDiamond;

    public long getTotalDiamond() {
        return totalDiamond;
    }
}
