package com.solrino.base.bean.data;

public class DataRecomdAttentions implements BaseData {
    private List<?> livingAnchorsRankInfoList;
    private String tagName;

    public List<?> getLivingAnchorsRankInfoList() {
        return livingAnchorsRankInfoList;
    }

    public String getTagName() {
        return tagName;
    }
}
