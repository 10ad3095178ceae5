/*
 * Reports a daily-mission action to the server through NetworkManager's completeDailyMission,
 * passing a null callback, so the outcome is not seen here. reportRoomStat is the same call under
 * another name.
 */
package com.solrino.base.cache;

import com.solrino.base.network.NetworkManager;

/**
 * Tells the server that the user did an action of a daily mission (21 a share, 4 a video play...)
 * on a piece of content, so that the mission counts it.
 */
public final class RoomStatReporter {

    private RoomStatReporter() {
    }

    public static void report(int missionBizId, long objectId, int bizType, int probe, String page) {
        NetworkManager.getInstance().completeDailyMission(missionBizId, objectId, bizType, probe, page, null);
    }

    public static void reportRoomStat(int missionBizId, long objectId, int bizType, int probe, String page) {
        report(missionBizId, objectId, bizType, probe, page);
    }
}
