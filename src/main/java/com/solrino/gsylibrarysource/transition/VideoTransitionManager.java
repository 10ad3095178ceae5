package com.solrino.gsylibrarysource.transition;

/** Keeps the player a video page hands over; the same as {@link TransitionManager}. */
public final class VideoTransitionManager {

    private VideoTransitionManager() {
    }

    public static TransitionManager getInstance() {
        return TransitionManager.getInstance();
    }
}
