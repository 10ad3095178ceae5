/*
 * Pairs a recommended DataLogin user with a reason, a tag string and a follow flag. Only follow
 * has a setter, so that flag can be flipped in place while the rest stays as received.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataRecmdCategory implements BaseData {
    private String recommendReason;
    private DataLogin userResp;
    private String userTag;
    private boolean follow;

    public String getRecommendReason() {
        return recommendReason;
    }

    public DataLogin getUserResp() {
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
