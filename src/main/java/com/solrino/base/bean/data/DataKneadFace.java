package com.solrino.base.bean.data;

public class DataKneadFace implements BaseData {

    private String name;
    private boolean androidVersion;
    private long id;

    public String getName() {
        return name;
    }

    public boolean getAndroidVersion() {
        return androidVersion;
    }

    public long getId() {
        return id;
    }
}
