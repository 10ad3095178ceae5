/*
 * Holds a batch of chapters together with a separate long total and a user record. The accessors
 * are plain.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataAvgUnpublishedChapter implements BaseData{
    private List<ChaptersBean> chapters;
    /**
     * Nothing keeps this equal to chapters.size(). Code that needs the full count should read this
     * value instead of measuring the list.
     */
    private long total;
    private DataLogin userResp;


    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChaptersBean> chapters) {
        this.chapters = chapters;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }
}
