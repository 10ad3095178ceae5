package com.solrino.base.bean.data;

public class DataVirtualModelList implements BaseData {
    private List<DataSingleVirtualModel> data;

    public List<DataSingleVirtualModel> getData() {
        return data;
    }
}
