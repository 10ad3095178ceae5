/*
 * Keeps one process-wide instance. The block-event policy is created on its first request and then
 * reused, while the reporter is fetched from VideoEventLogger on every call rather than kept.
 */
package com.solrino.video.report;

import com.solrino.video.eventlog.BlockEventLogPolicy;
import com.solrino.video.log.VideoEventLogger;

/** Where the video players report: stalls go to the block-event policy, plays to the play tracker. */
public class ReportManager {

    private static final ReportManager instance = new ReportManager();
    private BlockEventLogPolicy eventLogPolicy;

    public static ReportManager getInstance() {
        return instance;
    }

    /**
     * Synchronized, so two threads asking at once get the same policy rather than each creating
     * one.
     */
    public synchronized BlockEventLogPolicy getEventLogPolicy() {
        if (eventLogPolicy == null) {
            eventLogPolicy = new BlockEventLogPolicy();
        }
        return eventLogPolicy;
    }

    public VideoEventLogger.Tracker getReporter() {
        return VideoEventLogger.getInstance().getTracker();
    }
}
