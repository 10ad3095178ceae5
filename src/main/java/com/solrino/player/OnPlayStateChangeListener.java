/*
 * One callback that takes the int state code a player reports.
 */
package com.solrino.player;

/**
 * Told when a player's state changes (see {@link AudioPlayer} for the states).
 */
public interface OnPlayStateChangeListener {

    void onPlayStateChanged(int state);
}
