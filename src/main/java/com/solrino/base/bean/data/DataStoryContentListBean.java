package com.solrino.base.bean.data;

import java.util.List;

public class DataStoryContentListBean implements BaseData {
    private List<DataStoryContentItemBean> dialogs;

    public List<DataStoryContentItemBean> getDialogs() {
        return dialogs;
    }
}
