/*
 * Adds alias methods that forward one-to-one to AudioPlayer, so a MusicPlayer behaves exactly like
 * its base class.
 */
package com.solrino.player;

/**
 * An {@link AudioPlayer} for background music, under the names the music pages use.
 */
public class MusicPlayer extends AudioPlayer {

    public MusicPlayer(boolean looping) {
        super(looping);
    }

    public void setListener(MusicPlayerListener listener) {
        setPlayerListener(listener);
    }

    public void togglePlayback() {
        togglePlay();
    }

    public String getCurrentUrl() {
        return getCurrentPath();
    }
}
