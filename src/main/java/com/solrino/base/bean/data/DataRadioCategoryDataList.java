package com.solrino.base.bean.data;

public class DataRadioCategoryDataList implements BaseData {
    private String radioDramaRespList;

    public String getRadioDramaRespList() {
        return radioDramaRespList;
    }
}
