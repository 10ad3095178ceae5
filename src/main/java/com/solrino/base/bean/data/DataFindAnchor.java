package com.solrino.base.bean.data;

import java.util.List;

public class DataFindAnchor implements BaseData {

    private List<?> advInfoRespList;
    private String tagName;
    private List<?> livingAnchorsRankInfoList;
    private String tagId;

    public List<?> getAdvInfoRespList() {
        return advInfoRespList;
    }

    public String getTagName() {
        return tagName;
    }

    public List<?> getLivingAnchorsRankInfoList() {
        return livingAnchorsRankInfoList;
    }

    public String getTagId() {
        return tagId;
    }
}
