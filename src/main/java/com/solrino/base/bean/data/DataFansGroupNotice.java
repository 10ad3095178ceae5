/*
 * Holds one int frequency, which is zero when nothing fills it.
 */
package com.solrino.base.bean.data;

public class DataFansGroupNotice implements BaseData {

    private int frequency;

    public int getFrequency() {
        return frequency;
    }
}
