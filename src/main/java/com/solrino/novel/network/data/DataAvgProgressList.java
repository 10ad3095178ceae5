/*
 * Pairs one user record with a list of saved reading positions. Both fields use plain getters and
 * setters and stay null unless filled.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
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
