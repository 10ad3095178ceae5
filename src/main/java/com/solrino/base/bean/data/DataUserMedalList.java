package com.solrino.base.bean.data;

public class DataUserMedalList implements BaseData {
    private String userMedalInfoRespList;

    public String getUserMedalInfoRespList() {
        return userMedalInfoRespList;
    }
}
