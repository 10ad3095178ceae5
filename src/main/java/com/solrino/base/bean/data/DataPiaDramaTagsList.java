package com.solrino.base.bean.data;

public class DataPiaDramaTagsList implements BaseData {
    private List<?> type;

    public List<?> getType() {
        return type;
    }
}
