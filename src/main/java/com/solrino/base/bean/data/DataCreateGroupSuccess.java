/*
 * Pairs a created group's DataGroup with a content string. Both stay null until their setters run.
 */
package com.solrino.base.bean.data;

public class DataCreateGroupSuccess implements BaseData {

    /**
     * Uses the same DataGroup type that DataGroupMiddlePage keeps in its groupResp field.
     */
    private DataGroup groupResp;

    private String content;

    public DataGroup getGroupResp() {
        return groupResp;
    }

    public void setGroupResp(DataGroup groupResp) {
        this.groupResp = groupResp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
