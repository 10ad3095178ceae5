package com.solrino.base.bean.data;

public class DataPiaShowTag implements BaseData {
    private String name;
    private long piaShowId;
    private int type;

    public String getName() {
        return name;
    }

    public long getPiaShowId() {
        return piaShowId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPiaShowId(long piaShowId) {
        this.piaShowId = piaShowId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
