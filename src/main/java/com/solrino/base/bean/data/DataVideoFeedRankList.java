/*
 * Holds a list of per-user rank entries and a separate total. Nothing here derives the total from
 * the list, so setting one leaves the other unchanged.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * Video tip ranking with the overall diamond total.
 */
public class DataVideoFeedRankList implements BaseData {
    /**
     * The list is returned and set by reference, so a list passed to the setter stays shared with
     * the caller.
     */
    private List<DataVideoFeedRank> videoTipRespList;
    /**
     * Primitive long, so a missing total reads as 0, unlike the per-user boxed values.
     */
    private long videoTotalTipDiamond;

    public List<DataVideoFeedRank> getVideoTipRespList() {
        return videoTipRespList;
    }

    public void setVideoTipRespList(List<DataVideoFeedRank> videoTipRespList) {
        this.videoTipRespList = videoTipRespList;
    }

    public long getVideoTotalTipDiamond() {
        return videoTotalTipDiamond;
    }

    public void setVideoTotalTipDiamond(long videoTotalTipDiamond) {
        this.videoTotalTipDiamond = videoTotalTipDiamond;
    }
}
