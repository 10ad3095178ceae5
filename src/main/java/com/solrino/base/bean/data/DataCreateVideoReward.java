/*
 * Holds a video's tip level, a total tipped diamond amount and a per-tip diamond amount. The level
 * and the per-tip amount can be set; the total can only be read.
 */
package com.solrino.base.bean.data;

public class DataCreateVideoReward implements BaseData {

    private int videoTipLevel;
    /**
     * A long, while the per-tip amount is an int.
     */
    private long videoTotalTipDiamond;
    private int videoTipDiamond;

    public int getVideoTipLevel() {
        return videoTipLevel;
    }

    public void setVideoTipLevel(int videoTipLevel) {
        this.videoTipLevel = videoTipLevel;
    }

    public long getVideoTotalTipDiamond() {
        return videoTotalTipDiamond;
    }

    public int getVideoTipDiamond() {
        return videoTipDiamond;
    }

    public void setVideoTipDiamond(int videoTipDiamond) {
        this.videoTipDiamond = videoTipDiamond;
    }
}
