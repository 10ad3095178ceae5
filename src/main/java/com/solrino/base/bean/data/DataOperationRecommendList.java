/*
 * Groups a list of DataOperationRecommend entries in data with one separate DataOperationRecommend
 * kept in floating. Neither field has a default, so either can be null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataOperationRecommendList implements BaseData {

    private List<DataOperationRecommend> data;
    private DataOperationRecommend floating;

    public List<DataOperationRecommend> getData() {
        return data;
    }

    public void setData(List<DataOperationRecommend> data) {
        this.data = data;
    }

    public DataOperationRecommend getFloating() {
        return floating;
    }

    public void setFloating(DataOperationRecommend floating) {
        this.floating = floating;
    }
}
