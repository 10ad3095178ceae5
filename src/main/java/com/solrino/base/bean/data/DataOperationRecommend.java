/*
 * An operational recommendation: an event id, a picture url and a link, plus interval and popCount
 * ints, all read-only.
 */
package com.solrino.base.bean.data;

public class DataOperationRecommend implements BaseData {
    private long eventId;
    private int interval;
    private String link;
    private String picUrl;
    private int popCount;

    public long getEventId() {
        return eventId;
    }

    public int getInterval() {
        return interval;
    }

    public String getLink() {
        return link;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPopCount() {
        return popCount;
    }
}
