package com.solrino.base.bean.data;

public class DataStarFeedBean implements BaseData {
    public DataStarBean personalDynamicResp;
    public String roomResp;
    public String userResp;
}
