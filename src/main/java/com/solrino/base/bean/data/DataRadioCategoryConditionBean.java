package com.solrino.base.bean.data;

public class DataRadioCategoryConditionBean implements BaseData {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
