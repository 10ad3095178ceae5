/*
 * Wraps a single DataNovelChapterRemind under remindResp. getRemindResp returns null until a value
 * is set.
 */
package com.solrino.base.bean.data;

/**
 * @Description 小说章节提醒
 */
public class DataNovelRemind implements BaseData {

    private DataNovelChapterRemind remindResp;

    public DataNovelChapterRemind getRemindResp() {
        return remindResp;
    }

    public void setRemindResp(DataNovelChapterRemind remindResp) {
        this.remindResp = remindResp;
    }
}
