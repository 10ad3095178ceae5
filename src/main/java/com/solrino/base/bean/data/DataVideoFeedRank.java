/*
 * Pairs a user record with a tip amount in diamonds for a video feed ranking entry.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataVideoFeedRank implements BaseData {

    private DataLogin userResp;
    /**
     * A boxed Long, so a missing amount stays null rather than 0; unboxing it to a long without a
     * null check throws NullPointerException.
     */
    private Long videoTipDiamond;

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public Long getVideoTipDiamond() {
        return videoTipDiamond;
    }

    public void setVideoTipDiamond(Long videoTipDiamond) {
        this.videoTipDiamond = videoTipDiamond;
    }

    @Override
    public String toString() {
        return "DataVideoFeedRank{" + "userResp=" + userResp + ", videoTipDiamond=" + videoTipDiamond + '}';
    }
}
