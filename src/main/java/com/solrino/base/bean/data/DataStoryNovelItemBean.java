package com.solrino.base.bean.data;

public class DataStoryNovelItemBean implements BaseData {
    private DataPartyInfo groupActivityResp;
    private long novelId;

    public DataPartyInfo getGroupActivityResp() {
        return groupActivityResp;
    }

    public long getNovelId() {
        return novelId;
    }
}
