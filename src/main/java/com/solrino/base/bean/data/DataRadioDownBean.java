/*
 * Holds one download entry: a URL, a length kept as a string, a set id and a DataRadioDramaSet.
 * Only the drama set can be replaced after the entry is filled.
 */
package com.solrino.base.bean.data;

public class DataRadioDownBean implements BaseData {
    private String downUrl;
    private DataRadioDramaSet dramaSet;
    private String length;
    private long setId;

    public String getDownUrl() {
        return downUrl;
    }

    public DataRadioDramaSet getDramaSet() {
        return dramaSet;
    }

    public String getLength() {
        return length;
    }

    public long getSetId() {
        return setId;
    }

    public void setDramaSet(DataRadioDramaSet dramaSet) {
        this.dramaSet = dramaSet;
    }
}
