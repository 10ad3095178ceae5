/*
 * Carries one recommended item as a TimelineItemResp, read through getItemResp, plus a list of
 * DataRadioDramaNode and a list of DataRankListInfo.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import java.util.List;

public class DataRecommendItem implements BaseData {
    private TimelineItemResp itemResp;
    private List<DataRadioDramaNode> dramaTimeList;
    private List<DataRankListInfo> rankList;

    public TimelineItemResp getItemResp() {
        return itemResp;
    }

    /**
     * The two lists have setters only, and the list passed in is stored as it is, not copied.
     */
    public void setDramaTimeList(List<DataRadioDramaNode> dramaTimeList) {
        this.dramaTimeList = dramaTimeList;
    }

    public void setRankList(List<DataRankListInfo> rankList) {
        this.rankList = rankList;
    }
}
