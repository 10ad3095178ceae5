/*
 * Forwards to ReportEvent.report, which builds a video_play record and queues it on EventTracker
 * at once.
 */
package com.solrino.base.log;

/**
 * Reports how a video played, under the name some screens use.
 */
public final class PlayLogReporter {

    private PlayLogReporter() {
    }

    public static void report(int source, String result, long videoId) {
        ReportEvent.report(source, result, videoId);
    }
}
