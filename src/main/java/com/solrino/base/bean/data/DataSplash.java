/*
 * One splash image: its picUrl, a start and an end time as longs, and whether it comes from the ad
 * system, together with that system's id.
 */
package com.solrino.base.bean.data;

public class DataSplash implements BaseData {
    private long advSystemPrimaryId;
    private long endTime;
    private boolean isFromAdvSystem;
    private String picUrl;
    private long startTime;

    public long getAdvSystemPrimaryId() {
        return advSystemPrimaryId;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Named getIsFromAdvSystem rather than isFromAdvSystem, so JavaBeans-style introspection
     * reports the property as isFromAdvSystem.
     */
    public boolean getIsFromAdvSystem() {
        return isFromAdvSystem;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getStartTime() {
        return startTime;
    }
}
