/*
 * Passes a video-play action straight to RoomStatReporter.report with all five arguments
 * unchanged; it keeps no state of its own.
 */
package com.solrino.base.stats;

import com.solrino.base.cache.RoomStatReporter;

/**
 * Counts a daily-mission action, under the name some screens use; see {@link RoomStatReporter}.
 */
public final class StatisticsHelper {

    private StatisticsHelper() {
    }

    public static void reportVideoPlay(int missionBizId, long objectId, int bizType, int probe, String page) {
        RoomStatReporter.report(missionBizId, objectId, bizType, probe, page);
    }
}
