/*
 * Stops room music by clearing the current track of LiveMusicManager. For pia music it also sets
 * the music category of LiveSdkDelegate back to normal.
 */
package com.solrino.room.manager;

import com.solrino.room.core.LiveSdkDelegate;

/** Stops the music of the room, whether the background music or the music of a pia. */
public class MusicCategoryManager {

    private static final MusicCategoryManager INSTANCE = new MusicCategoryManager();

    public static MusicCategoryManager getInstance() {
        return INSTANCE;
    }

    /** Stops the playing music; pia tells that it was a pia's music. */
    public void stopMusic(boolean pia) {
        LiveMusicManager.getInstance().stop();
        // Without pia the category is left as it is.
        if (pia) {
            LiveSdkDelegate.getInstance().setCurMusicCategory(LiveSdkDelegate.MusicCategory.NORMAL);
        }
    }
}
