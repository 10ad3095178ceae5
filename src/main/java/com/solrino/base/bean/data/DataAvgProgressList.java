/*
 * Data holder pairing a user record with a list of progress entries; both are plain references
 * that stay null until set.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataAvgProgressList implements BaseData {

    private DataLogin userResp;
    private List<DataAvgProgress> progressList;

    public List<DataAvgProgress> getProgressList() {
        return progressList;
    }

    public void setProgressList(List<DataAvgProgress> progressList) {
        this.progressList = progressList;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }
}
