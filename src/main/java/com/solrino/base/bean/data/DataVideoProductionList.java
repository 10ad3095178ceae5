package com.solrino.base.bean.data;

public class DataVideoProductionList implements BaseData {
    private List<DataVideoTopicContent> data;

    public List<DataVideoTopicContent> getData() {
        return data;
    }
}
