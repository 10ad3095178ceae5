/*
 * Pairs a DataLogin object with two tip amounts, one for video and one for audio, each read and
 * written through plain accessors.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.live.network.entity.data.DataLogin;

public class DataVideoFeedRank implements BaseData {
    private DataLogin userResp;
    /**
     * Boxed Long, so a missing value stays null rather than 0; unboxing a null here throws
     * NullPointerException.
     */
    private Long videoTipDiamond;
    /**
     * Also boxed and null until set, with the same unboxing risk as videoTipDiamond.
     */
    private Long audioTipDiamond;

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

    /**
     * Prints userResp and videoTipDiamond only; audioTipDiamond is left out, so entries differing
     * only in it print the same.
     */
    @Override
    public String toString() {
        return "DataVideoFeedRank{" +
                "userResp=" + userResp +
                ", videoTipDiamond=" + videoTipDiamond +
                '}';
    }

    public Long getAudioTipDiamond() {
        return audioTipDiamond;
    }

    public void setAudioTipDiamond(Long audioTipDiamond) {
        this.audioTipDiamond = audioTipDiamond;
    }
}
