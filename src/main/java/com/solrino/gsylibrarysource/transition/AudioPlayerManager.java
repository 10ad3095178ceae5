/*
 * Returns the shared TransitionManager singleton under this class name and keeps no state itself.
 */
package com.solrino.gsylibrarysource.transition;

/** Keeps the player a video page hands over; the same as {@link TransitionManager}. */
public final class AudioPlayerManager {

    private AudioPlayerManager() {
    }

    public static TransitionManager getInstance() {
        return TransitionManager.getInstance();
    }
}
