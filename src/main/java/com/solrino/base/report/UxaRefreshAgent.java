/*
 * Forwards its five arguments unchanged to RoomStatReporter.report; the class holds no state and
 * cannot be instantiated.
 */
package com.solrino.base.report;

import com.solrino.base.cache.RoomStatReporter;

/**
 * Counts a daily-mission action, under the name some screens use; see {@link RoomStatReporter}.
 */
public final class UxaRefreshAgent {

    private UxaRefreshAgent() {
    }

    public static void report(int missionBizId, long objectId, int bizType, int probe, String page) {
        RoomStatReporter.report(missionBizId, objectId, bizType, probe, page);
    }
}
