package com.solrino.base.bean.data;

public class DataRecmdCategory implements BaseData {
    private String recommendReason;
    private String userResp;
    private String userTag;
    private boolean follow;

    public String getRecommendReason() {
        return recommendReason;
    }

    public String getUserResp() {
        return userResp;
    }

    public String getUserTag() {
        return userTag;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
