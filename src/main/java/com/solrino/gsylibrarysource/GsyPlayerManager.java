/*
 * Forwards to the shared PlayerManager: getInstance returns that same object and pauseAll pauses
 * its media player.
 */
package com.solrino.gsylibrarysource;

/** The players' shared media player; the same as {@link PlayerManager}. */
public final class GsyPlayerManager {

    private GsyPlayerManager() {
    }

    public static PlayerManager getInstance() {
        return PlayerManager.getInstance();
    }
    public static void pauseAll() {
        PlayerManager.pauseAll();
    }
}
