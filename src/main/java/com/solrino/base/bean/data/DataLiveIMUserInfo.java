/*
 * Pairs a FansGroupInfo with a list of DataIMUserMedal entries; both are read-only and null until
 * assigned.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataLiveIMUserInfo implements BaseData {

    private FansGroupInfo fansGroupInfo;
    private List<DataIMUserMedal> userMedalInfoList;

    public FansGroupInfo getFansGroupInfo() {
        return fansGroupInfo;
    }

    public List<DataIMUserMedal> getUserMedalInfoList() {
        return userMedalInfoList;
    }
}
