package com.solrino.base.bean.data;

public class DataHomeTag implements BaseData {

    private String name;
    private long id;

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }
}
