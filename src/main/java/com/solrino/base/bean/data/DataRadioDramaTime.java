/*
 * Holds a work update time and two flags for whether neighbouring entries share that time. The
 * flags have setters only, so they are always set from outside this class.
 */
package com.solrino.base.bean.data;

public class DataRadioDramaTime implements BaseData {
    private long workUpdateTime;
    private boolean hasSameTimeAfter;
    private boolean hasSameTimeBefore;

    public long getWorkUpdateTime() {
        return workUpdateTime;
    }

    public void setHasSameTimeAfter(boolean hasSameTimeAfter) {
        this.hasSameTimeAfter = hasSameTimeAfter;
    }

    public void setHasSameTimeBefore(boolean hasSameTimeBefore) {
        this.hasSameTimeBefore = hasSameTimeBefore;
    }
}
