/*
 * Carries an audio tip ranking: a list of entries typed as DataVideoFeedRank and a total tip
 * diamond count kept as a long, read and written through plain accessors.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataAudioFeedRankList implements BaseData{

    /**
     * Reuses the video rank entry type for audio entries and stays null until the setter runs.
     */
    private List<DataVideoFeedRank> audioTipRespList;
    private long audioTotalTipDiamond;

    public List<DataVideoFeedRank> getAudioTipRespList() {
        return audioTipRespList;
    }

    public void setAudioTipRespList(List<DataVideoFeedRank> audioTipRespList) {
        this.audioTipRespList = audioTipRespList;
    }

    public long getAudioTotalTipDiamond() {
        return audioTotalTipDiamond;
    }

    public void setAudioTotalTipDiamond(long audioTotalTipDiamond) {
        this.audioTotalTipDiamond = audioTotalTipDiamond;
    }

}
