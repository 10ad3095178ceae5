package com.solrino.base.bean.data;

public class DataUserCollectionResp implements BaseData {
    private String title;
    private String userList;

    public String getTitle() {
        return title;
    }

    public String getUserList() {
        return userList;
    }
}
