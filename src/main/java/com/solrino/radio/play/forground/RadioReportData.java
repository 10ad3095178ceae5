/*
 * Plain report record whose public fields callers set directly. toString prints all seven fields
 * in declaration order, quoting the three string fields, for logging.
 */
package com.solrino.radio.play.forground;

import com.solrino.base.bean.data.BaseData;

public class RadioReportData implements BaseData {
    public String action;
    public int clickSource;
    public boolean isNext;
    public long radiosetId;
    public long radioId;
    public String playUrl;
    public String urlType;
    @Override
    public String toString() {
        return "RadioReportData{" +
                "action='" + action + '\'' +
                ", clickSource=" + clickSource +
                ", isNext=" + isNext +
                ", radiosetId=" + radiosetId +
                ", radioId=" + radioId +
                ", playUrl='" + playUrl + '\'' +
                ", urlType='" + urlType + '\'' +
                '}';
    }
}
