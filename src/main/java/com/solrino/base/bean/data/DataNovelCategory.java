package com.solrino.base.bean.data;

public class DataNovelCategory implements BaseData {
    private long classificationId;
    private String classificationStr;

    public long getClassificationId() {
        return classificationId;
    }

    public String getClassificationStr() {
        return classificationStr;
    }
}
