/*
 * Pairs a user record with a topic detail record held in the field themeResp.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataTopicDetailInfo implements BaseData {

    private DataLogin userResp;
    private DataTopicDetail themeResp;

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public DataTopicDetail getThemeResp() {
        return themeResp;
    }

    public void setThemeResp(DataTopicDetail themeResp) {
        this.themeResp = themeResp;
    }

    @Override
    public String toString() {
        // Prints both nested records through their own toString, or null when they are unset.
        return "DataTopicDetailInfo{" + "userResp=" + userResp + ", themeResp=" + themeResp + '}';
    }
}
