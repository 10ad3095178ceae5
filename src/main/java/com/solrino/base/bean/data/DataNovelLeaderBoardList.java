/*
 * Pairs a list of leaderboard entries with a text about when it was updated.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelLeaderBoardList implements BaseData {

    private List<DataNovelLeaderBoard> data;

    /**
     * Kept as a String rather than a numeric time, so no parsing or formatting happens here.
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
