package com.solrino.base.bean.data;

public class DataCloseRank implements BaseData {

    private String nickname;
    private String headPortraitUrl;
    private boolean isVip;

    public String getNickname() {
        return nickname;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public boolean getIsVip() {
        return isVip;
    }
}
