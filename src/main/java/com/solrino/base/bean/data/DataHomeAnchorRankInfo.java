/*
 * An int type, a copyWriter string and DataAnchorsRank rows, the same row type
 * DataHistoryAnchorRankList holds. Nothing here attaches meaning to type.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataHomeAnchorRankInfo implements BaseData {

    private int type;
    private String copyWriter;
    private List<DataAnchorsRank> data;

    public int getType() {
        return type;
    }

    public String getCopyWriter() {
        return copyWriter;
    }

    public List<DataAnchorsRank> getData() {
        return data;
    }
}
