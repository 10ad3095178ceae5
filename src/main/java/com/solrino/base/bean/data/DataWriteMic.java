package com.solrino.base.bean.data;

import java.util.List;

public class DataWriteMic implements BaseData {
    private List<DataWriteMicInfo> micList;

    public List<DataWriteMicInfo> getMicList() {
        return micList;
    }
}
