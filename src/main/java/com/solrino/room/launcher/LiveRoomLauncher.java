/*
 * Opens a live room straight from its info with a null jump extra, so no source type travels with
 * it.
 */
package com.solrino.room.launcher;

import android.content.Context;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.room.core.creat.LiveStreamingActivity;

/**
 * Opens a live room that a list shows.
 */
public final class LiveRoomLauncher {

    /**
     * Private, so the class is never instantiated.
     */
    private LiveRoomLauncher() {
    }

    public static void launch(Context context, DataLiveRoomInfo roomInfo) {
        LiveStreamingActivity.launch(context, roomInfo, null);
    }
}
