package com.solrino.player;

/**
 * Told when an {@link AudioPlayer}'s state changes.
 */
public interface AudioPlayerListener {

    void onStateChanged(int playerState);
}
