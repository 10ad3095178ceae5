/*
 * Holds one non-looping AudioPlayer for the whole process and forwards its state codes to a single
 * listener; setting a new listener replaces the old one.
 */
package com.solrino.player;

/**
 * The one player that plays back a recording being made; its listener hears each state
 * (see {@link AudioPlayer}).
 */
public final class MediaPlayerManager {

    /** Told when the player's state changes. */
    public interface PlayStateListener {
        void onPlayStateChanged(int state);
    }

    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();

    private final AudioPlayer player = new AudioPlayer(false);
    /**
     * Only one listener at a time; a second page setting it silences the first.
     */
    private PlayStateListener listener;

    private MediaPlayerManager() {
        player.setPlayerListener(new AudioPlayerListener() {
            @Override
            public void onStateChanged(int playerState) {
                if (listener != null) {
                    listener.onPlayStateChanged(playerState);
                }
            }
        });
    }

    public static MediaPlayerManager getInstance() {
        return INSTANCE;
    }

    public void setPlayStateListener(PlayStateListener listener) {
        this.listener = listener;
    }

    public void play(String path) {
        player.play(path);
    }

    public void stop() {
        player.stop();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void release() {
        // Releasing before clearing lets the current listener hear the final IDLE; the manager
        // stays usable, because play makes a new MediaPlayer.
        player.release();
        listener = null;
    }
}
