package com.solrino.base.bean.data;

import java.util.List;

public class DataQueryBackpackList implements BaseData {
    private List<DataBackpackTitleItem> datas;

    public List<DataBackpackTitleItem> getDatas() {
        return datas;
    }
}
