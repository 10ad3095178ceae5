/*
 * Holds a list of story chapters together with a total count and a user record.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataStoryChapterListBean implements BaseData {

    /**
     * total is a long set independently of the chapters list, so it can differ from that list's
     * size; an unset total reads 0.
     */
    private long total;

    private List<ChaptersBean> chapters;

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
