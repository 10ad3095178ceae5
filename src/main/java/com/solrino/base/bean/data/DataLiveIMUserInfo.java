package com.solrino.base.bean.data;

import java.util.List;

public class DataLiveIMUserInfo implements BaseData {

    private FansGroupInfo fansGroupInfo;
    private List<?> userMedalInfoList;

    public FansGroupInfo getFansGroupInfo() {
        return fansGroupInfo;
    }

    public List<?> getUserMedalInfoList() {
        return userMedalInfoList;
    }
}
