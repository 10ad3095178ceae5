package com.solrino.base.bean.data;

public class DataVideoMusicTag implements BaseData {
    private long materialId;
    private int type;

    public long getMaterialId() {
        return materialId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
