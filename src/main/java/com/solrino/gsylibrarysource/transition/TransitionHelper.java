/*
 * Another access point to the single TransitionManager; getInstance always returns that same
 * object.
 */
package com.solrino.gsylibrarysource.transition;

/** Keeps the player a video page hands over; the same as {@link TransitionManager}. */
public final class TransitionHelper {

    private TransitionHelper() {
    }

    public static TransitionManager getInstance() {
        return TransitionManager.getInstance();
    }
}
