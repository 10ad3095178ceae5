/*
 * Wraps one DataHomeVideoList in a field named data, adding one level of nesting around it.
 */
package com.solrino.base.bean.data;

public class DataHomeVideoListWrapper implements BaseData {

    private DataHomeVideoList data;

    public DataHomeVideoList getData() {
        return data;
    }

    public void setData(DataHomeVideoList data) {
        this.data = data;
    }
}
