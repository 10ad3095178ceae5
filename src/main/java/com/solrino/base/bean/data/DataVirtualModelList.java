package com.solrino.base.bean.data;

import java.util.List;

public class DataVirtualModelList implements BaseData {
    private List<DataSingleVirtualModel> data;

    public List<DataSingleVirtualModel> getData() {
        return data;
    }
}
