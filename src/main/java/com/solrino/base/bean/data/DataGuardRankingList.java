package com.solrino.base.bean.data;

import java.util.List;

public class DataGuardRankingList implements BaseData {

    private List<DataGuardRanking> data;
    private String totalDiamond;

    public List<DataGuardRanking> getData() {
        return data;
    }

    public String getTotalDiamond() {
        return totalDiamond;
    }
}
