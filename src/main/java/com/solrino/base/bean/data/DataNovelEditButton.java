package com.solrino.base.bean.data;

public class DataNovelEditButton implements BaseData {
    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
