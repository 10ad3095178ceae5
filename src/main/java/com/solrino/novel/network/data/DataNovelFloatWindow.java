/*
 * Carries a popup status code, the chapter id it concerns and one novel variable. The status is a
 * raw int with no constants or boolean helper here, so callers compare the code themselves. It is
 * 0 when unset.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataNovelVariable;

public class DataNovelFloatWindow implements BaseData {

    //弹框展示
    private int status;

    //章节Id
    private long chapterId;

    //小说变量
    private DataNovelVariable novelVariableResp;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public DataNovelVariable getNovelVariableResp() {
        return novelVariableResp;
    }

    public void setNovelVariableResp(DataNovelVariable novelVariableResp) {
        this.novelVariableResp = novelVariableResp;
    }
}
