/*
 * Holds one list of DataMaterialDetail in the field data, stored and returned by reference.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMaterialList implements BaseData {

    private List<DataMaterialDetail> data;

    public List<DataMaterialDetail> getData() {
        return data;
    }

    public void setData(List<DataMaterialDetail> data) {
        this.data = data;
    }
}
