package com.solrino.base.bean.data;

import java.util.List;

public class DataGashaponUser implements BaseData {

    private long id;
    private String portraitUrl;
    private String headPortraitUrl;
    private String nickname;
    private List<DataTag> tagList;

    public long getId() {
        return id;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public List<DataTag> getTagList() {
        return tagList;
    }
}
