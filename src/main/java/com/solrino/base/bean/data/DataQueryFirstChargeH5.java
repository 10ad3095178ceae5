/*
 * Wraps one DataOperationRecommend value under the name event, read-only.
 */
package com.solrino.base.bean.data;

public class DataQueryFirstChargeH5 implements BaseData {
    private DataOperationRecommend event;

    public DataOperationRecommend getEvent() {
        return event;
    }
}
