/*
 * One section of anchors: its ads, a tag name and id, and a ranked list of anchors. The tag id is
 * held as a string.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataFindAnchor implements BaseData {

    private List<DataAdv> advInfoRespList;
    private String tagName;
    private List<DataAnchorsRank> livingAnchorsRankInfoList;
    private String tagId;

    public List<DataAdv> getAdvInfoRespList() {
        return advInfoRespList;
    }

    public String getTagName() {
        return tagName;
    }

    public List<DataAnchorsRank> getLivingAnchorsRankInfoList() {
        return livingAnchorsRankInfoList;
    }

    public String getTagId() {
        return tagId;
    }
}
