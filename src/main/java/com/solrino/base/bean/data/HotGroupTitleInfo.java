package com.solrino.base.bean.data;

public class HotGroupTitleInfo implements BaseData {
    private long classificationId;
    private String classificationName;

    public long getClassificationId() {
        return classificationId;
    }

    public String getClassificationName() {
        return classificationName;
    }
}
