/*
 * Describes one play rate option: an int type, a description, an RTMP play URL and whether it is
 * the default choice.
 */
package com.solrino.base.bean.data;

public class DataMultiRate implements BaseData {

    private int type;
    private String desc;
    private String rtmpPlayUrl;
    private boolean isDefault;

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getRtmpPlayUrl() {
        return rtmpPlayUrl;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
