package com.solrino.base.bean.data;

public class DataRecomdContentList implements BaseData {
    private String attention;
    private String hot;

    public String getAttention() {
        return attention;
    }

    public String getHot() {
        return hot;
    }
}
