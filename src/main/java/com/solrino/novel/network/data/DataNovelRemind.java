/*
 * Wraps a single DataNovelChapterRemind object behind one getter and setter pair.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;

public class DataNovelRemind implements BaseData {

    /**
     * Null until set; the getter returns the same object that was stored.
     */
    private DataNovelChapterRemind remindResp;

    public DataNovelChapterRemind getRemindResp() {
        return remindResp;
    }

    public void setRemindResp(DataNovelChapterRemind remindResp) {
        this.remindResp = remindResp;
    }

}
