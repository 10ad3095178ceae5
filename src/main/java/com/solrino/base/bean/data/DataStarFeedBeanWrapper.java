package com.solrino.base.bean.data;

public class DataStarFeedBeanWrapper implements BaseData {
    public List<DataStarFeedBean> data;
    public int dataTotal;
}
