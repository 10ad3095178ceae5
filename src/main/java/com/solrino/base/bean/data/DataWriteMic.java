package com.solrino.base.bean.data;

public class DataWriteMic implements BaseData {
    private List<DataWriteMicInfo> micList;

    public List<DataWriteMicInfo> getMicList() {
        return micList;
    }
}
