/*
 * Holds a single share id as a long, read-only.
 */
package com.solrino.base.bean.data;

public class DataQuestionShareInfo implements BaseData {
    private long shareId;

    public long getShareId() {
        return shareId;
    }
}
