package com.solrino.base.bean.data;

public class DataSearchAnchorRankList implements BaseData {
    private List<DataAnchorsRank> data;

    public List<DataAnchorsRank> getData() {
        return data;
    }
}
