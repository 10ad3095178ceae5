package com.solrino.base.bean.data;

public class DataFansGroupLevelInfoResp implements BaseData {

    private int level;

    public int getLevel() {
        return level;
    }
}
