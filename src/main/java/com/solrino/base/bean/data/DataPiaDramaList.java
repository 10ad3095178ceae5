package com.solrino.base.bean.data;

public class DataPiaDramaList implements BaseData {
    private List<DataNovelLeaderBoard> data;

    public List<DataNovelLeaderBoard> getData() {
        return data;
    }
}
