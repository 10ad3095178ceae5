/*
 * A mutable record of one pia entry: content URL, id, script number, title and a session id. All
 * five have setters, but piaSessionId has no getter, so it can be set but not read through this
 * class.
 */
package com.solrino.base.bean.data;

public class DataWritePia implements BaseData {
    private String contentUrl;
    private long id;
    private String scriptNo;
    private String title;
    private long piaSessionId;

    public String getContentUrl() {
        return contentUrl;
    }

    public long getId() {
        return id;
    }

    public String getScriptNo() {
        return scriptNo;
    }

    public String getTitle() {
        return title;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPiaSessionId(long piaSessionId) {
        this.piaSessionId = piaSessionId;
    }

    public void setScriptNo(String scriptNo) {
        this.scriptNo = scriptNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
