package com.solrino.base.bean.data;

import java.util.List;

public class DataBackpackGachaHistoryList implements BaseData {

    private List<?> datas;

    public List<?> getDatas() {
        return datas;
    }
}
