package com.solrino.player;

/**
 * Told when a {@link MusicPlayer}'s state changes.
 */
public interface MusicPlayerListener extends AudioPlayerListener {
}
