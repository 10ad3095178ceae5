/*
 * Carries an audio tipping ranking: a running total of tipped diamonds held as a long, and the
 * ranked entries, typed with the video rank entry class. The accessors are plain and do no checks.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

public class DataAudioFeedRankList implements BaseData {

    private long   audioTotalTipDiamond;
    private List<DataVideoFeedRank> audioTipRespList;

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
