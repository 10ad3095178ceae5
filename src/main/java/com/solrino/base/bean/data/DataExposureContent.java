/*
 * One exposure record. The three-argument constructor sets the biz type, content id and extra
 * data. The event key is set separately, so it stays null until setEventKey is called.
 */
package com.solrino.base.bean.data;

public class DataExposureContent implements BaseData {

    private String eventKey;
    private int bizType;
    private long contentId;
    private String extraData;

    public DataExposureContent() {
    }

    public DataExposureContent(int bizType, long contentId, String extraData) {
        this.bizType = bizType;
        this.contentId = contentId;
        this.extraData = extraData;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }
}
