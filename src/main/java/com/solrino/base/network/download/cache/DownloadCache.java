/*
 * Finds a room's finished playback file through DownloadManager2, keyed by the room id written as
 * decimal text; it keeps no state of its own.
 */
package com.solrino.base.network.download.cache;

import android.content.Context;

import com.solrino.base.network.download.DownloadManager2;

/**
 * Where a room's downloaded playback video lies on this device.
 */
public class DownloadCache {
    private static final DownloadCache instance = new DownloadCache();

    public static DownloadCache getInstance() {
        return instance;
    }

    /**
     * The file of the room's finished download, or null when there is none.
     */
    public String getLocalPath(Context context, long roomId) {
        DownloadManager2 manager = DownloadManager2.getInstance(context);
        String id = String.valueOf(roomId);
        // getCachePath is asked only when hasDownloaded is true, so any other state gives null
        // rather than a path.
        return manager.hasDownloaded(id) ? manager.getCachePath(id) : null;
    }
}
