package com.solrino.base.bean.data;

public class DataLiveSoundEffect implements BaseData {

    private String effectName;
    private String coverRes;
    private long id;

    public String getEffectName() {
        return effectName;
    }

    public String getCoverRes() {
        return coverRes;
    }

    public long getId() {
        return id;
    }
}
