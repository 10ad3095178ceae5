package com.solrino.base.bean.data;

public class DataStoryContentListBean implements BaseData {
    private List<DataStoryContentItemBean> dialogs;

    public List<DataStoryContentItemBean> getDialogs() {
        return dialogs;
    }
}
