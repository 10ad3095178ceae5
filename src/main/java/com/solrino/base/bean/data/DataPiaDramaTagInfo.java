package com.solrino.base.bean.data;

public class DataPiaDramaTagInfo implements BaseData {
    private CharSequence name;
    private long tagId;

    public CharSequence getName() {
        return name;
    }

    public long getTagId() {
        return tagId;
    }
}
