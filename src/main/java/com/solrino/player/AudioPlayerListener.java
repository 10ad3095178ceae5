/*
 * Declares one callback with an empty default, so overriding it is optional.
 */
package com.solrino.player;

/**
 * Told when an {@link AudioPlayer}'s state changes.
 */
public interface AudioPlayerListener {

    default void onStateChanged(int playerState) {
    }
}
