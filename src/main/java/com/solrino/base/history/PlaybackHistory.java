/*
 * Stores a room's playback position through the shared data cache, converting the milliseconds to
 * an int.
 */
package com.solrino.base.history;

import com.solrino.base.cache.DataCacheUtils;

/** Remembers where the playback of a room stopped, so that it resumes there. */
public final class PlaybackHistory {

    private PlaybackHistory() {
    }

    public static void savePosition(long roomId, long positionMs) {
        DataCacheUtils.savePlaybackProgress(roomId, (int) positionMs);
    }
}
