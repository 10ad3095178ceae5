/*
 * Carries a chapter id, an int status and a novel variable record for a floating window, through
 * plain get and set pairs with no logic.
 */
package com.solrino.base.bean.data;

public class DataNovelFloatWindow implements BaseData {

    private long chapterId;
    private DataNovelVariable novelVariableResp;
    /**
     * No status constants are defined here, and a new instance reads 0, as chapterId does.
     */
    private int status;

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
