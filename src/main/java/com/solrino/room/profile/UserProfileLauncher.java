/*
 * Static entry points that pass a profile request straight to RoomTipHelper: with room info it
 * goes through the mic check, without it the tip is shown directly.
 */
package com.solrino.room.profile;

import android.content.Context;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.room.manager.RoomTipHelper;

/**
 * Opens the page of a user seen in a guard group; source tells where it was opened from (10 the
 * user's own, 20 a guest, 30 a member). From inside a live room it stays shut while the user is on
 * that room's mic.
 */
public final class UserProfileLauncher {

    /**
     * Never instantiated; only the static methods are used.
     */
    private UserProfileLauncher() {
    }

    public static void launch(Context context, int source, long uid) {
        RoomTipHelper.showTip(context, source, uid);
    }

    public static void launch(Context context, DataLiveRoomInfo roomInfo, int source, long uid) {
        RoomTipHelper.checkMicAndShowTip(context, roomInfo, source, uid);
    }
}
