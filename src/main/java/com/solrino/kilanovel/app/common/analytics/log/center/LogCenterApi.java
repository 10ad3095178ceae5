/*
 * Forwards playback log records to the EventTracker singleton, and builds the resume record
 * itself.
 */
package com.solrino.kilanovel.app.common.analytics.log.center;

import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.log.EventTracker;

/** The log center as the video player reports to it: each record is kept by the EventTracker. */
public class LogCenterApi {

    public void report(DataLogcenterM record) {
        EventTracker.getInstance().report(record);
    }

    /** Notes that playback, and so the counting of play time, goes on again now. */
    public void resumeReport() {
        long now = System.currentTimeMillis();
        DataLogcenterM record = new DataLogcenterM();
        record.setName("video_resume");
        // Begin and end are the same instant, so the record marks a point in time rather than a
        // span.
        record.setTb(now);
        record.setTe(now);
        report(record);
    }
}
