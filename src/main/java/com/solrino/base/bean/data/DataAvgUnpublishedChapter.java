/*
 * Holds a list of chapter beans, a long total and a user record. The total is its own field and is
 * not derived from the list size, so the two can differ.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 章节下的未发布章节
 */
public class DataAvgUnpublishedChapter implements BaseData {

    /**
     * chapters : {"novelId":11111,"chapterId":1111,"chapterRank":1,"chapterTitle":" dsdadasdas","coverPic":" "}
     * total : 3
     */
    private List<ChaptersBean> chapters;
    /**
     * Unpublished of chapter
     *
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
