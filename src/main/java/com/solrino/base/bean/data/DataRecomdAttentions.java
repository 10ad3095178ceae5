/*
 * One tagged group of entries: tagName labels it and livingAnchorsRankInfoList holds its
 * DataRecomdAttention items, both read-only.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRecomdAttentions implements BaseData {
    private List<DataRecomdAttention> livingAnchorsRankInfoList;
    private String tagName;

    public List<DataRecomdAttention> getLivingAnchorsRankInfoList() {
        return livingAnchorsRankInfoList;
    }

    public String getTagName() {
        return tagName;
    }
}
