/*
 * Shares one non-looping AudioPlayer across many listeners and sends each state code to every
 * registered one, in registration order.
 */
package com.solrino.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one player of the audio cards: it plays one url at a time and tells every card that
 * listens of its state (see {@link AudioPlayer}).
 */
public final class PlayerManager {

    /** Told when the player's state changes. */
    public interface PlayStateListener {
        void onPlayerStateChanged(int state);
    }

    private static final PlayerManager INSTANCE = new PlayerManager();

    private final AudioPlayer player = new AudioPlayer(false);
    /**
     * Copy-on-write lets a listener add or remove itself during dispatch without a
     * ConcurrentModificationException; the loop sees the list as it was when the loop began.
     */
    private final List<PlayStateListener> listeners = new CopyOnWriteArrayList<>();

    private PlayerManager() {
        player.setPlayerListener(new AudioPlayerListener() {
            @Override
            public void onStateChanged(int playerState) {
                for (PlayStateListener listener : listeners) {
                    listener.onPlayerStateChanged(playerState);
                }
            }
        });
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void addPlayStateListener(PlayStateListener listener) {
        // Duplicates by equals are ignored, so a card registered twice is told once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayStateListener(PlayStateListener listener) {
        listeners.remove(listener);
    }

    public void play(String url) {
        player.play(url);
    }

    public void stop() {
        player.stop();
    }

    public long getCurrentPosition() {
        // AudioPlayer's int position is widened to long; it is 0 unless the player is playing or
        // paused.
        return player.getCurrentPosition();
    }
}
