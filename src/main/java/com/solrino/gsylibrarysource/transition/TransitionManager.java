/*
 * Keeps three weak references to list players. bindPlayer fills a white or a black slot depending
 * on the player's class. A transition slot is set through setTransitionView or its other names:
 * setPlayer, setCurrentPlayer and setTransitionPlayer. Because the references are weak, a
 * destroyed page's player can be collected, after which the getters return null. clear empties all
 * three slots.
 */
package com.solrino.gsylibrarysource.transition;

import com.solrino.gsylibrarysource.video.SampleCoverVideoBlack;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

/**
 * Remembers the list player a video detail page opened from, so the page can go on with its video
 * and hand it back.
 */
public class TransitionManager {

    /**
     * Created once when the class loads and shared through getInstance and the forwarding classes.
     */
    private static final TransitionManager instance = new TransitionManager();

    private WeakReference<StandardGSYVideoPlayer> whitePlayer;
    private WeakReference<StandardGSYVideoPlayer> blackPlayer;
    private WeakReference<StandardGSYVideoPlayer> transitionPlayer;

    public static TransitionManager getInstance() {
        return instance;
    }

    /**
     * A null player clears both.
     */
    public void bindPlayer(StandardGSYVideoPlayer player) {
        // Null clears the white and black slots only; the transition slot is left as it is.
        if (player == null) {
            whitePlayer = null;
            blackPlayer = null;
        } else if (player instanceof SampleCoverVideoBlack) {
            blackPlayer = new WeakReference<>(player);
        } else {
            whitePlayer = new WeakReference<>(player);
        }
    }

    public StandardGSYVideoPlayer getWhitePlayer() {
        return whitePlayer == null ? null : whitePlayer.get();
    }

    public StandardGSYVideoPlayer getBlackPlayer() {
        return blackPlayer == null ? null : blackPlayer.get();
    }
    /** The list player whose video the next page goes on with; null forgets it. */
    public void setTransitionView(StandardGSYVideoPlayer player) {
        transitionPlayer = player == null ? null : new WeakReference<>(player);
    }

    public void setPlayer(StandardGSYVideoPlayer player) {
        setTransitionView(player);
    }

    public StandardGSYVideoPlayer getTransitionPlayer() {
        return transitionPlayer == null ? null : transitionPlayer.get();
    }

    public void clear() {
        transitionPlayer = null;
        bindPlayer(null);
    }

    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        setTransitionView(player);
    }

    public void setTransitionPlayer(StandardGSYVideoPlayer player) {
        setTransitionView(player);
    }
}
