/*
 * Pairs a list of DataNovelLeaderBoard entries with a text field, both read and written through
 * plain accessors.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataNovelLeaderBoard;

import java.util.List;

public class DataNovelLeaderBoardList implements BaseData {

    private List<DataNovelLeaderBoard> data;
    /**
     * Kept as the String it was given; this class never parses or formats it, and it is null until
     * set.
     */
    private String updateTimeDoc;

    public List<DataNovelLeaderBoard> getData() {
        return data;
    }

    public void setData(List<DataNovelLeaderBoard> data) {
        this.data = data;
    }

    public String getUpdateTimeDoc() {
        return updateTimeDoc;
    }

    public void setUpdateTimeDoc(String updateTimeDoc) {
        this.updateTimeDoc = updateTimeDoc;
    }
}
