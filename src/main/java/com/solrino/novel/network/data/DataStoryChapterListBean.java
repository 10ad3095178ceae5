/*
 * Carries a chapter list along with a separate total count and a DataLogin object, each held as
 * set, with plain accessors and no derived values.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataStoryChapterListBean implements BaseData {

    /**
     * Set on its own; nothing ties it to chapters.size(), so the two can differ, and it reads 0 if
     * never set.
     */
    private long total;
    private DataLogin userResp;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<ChaptersBean> chapters;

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

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChaptersBean> chapters) {
        this.chapters = chapters;
    }
}
