/*
 * The callbacks PlayerManager sends to whichever view owns its media player; resetUi defaults to
 * onCompletion.
 */
package com.solrino.gsylibrarysource.listener;

/**
 * A player view driven by PlayerManager's shared media player.
 */
public interface PlayerUiView {

    void onPrepared();

    /**
     * The media reached its own end, as opposed to playback being taken away.
     */
    void onAutoCompletion();

    /**
     * Playback was taken from this view: it returns to its cover.
     */
    void onCompletion();

    void onError(int what, int extra);

    void onBufferingUpdate(int percent);

    /** Puts the view back to its cover, as when playback was taken from it. */
    default void resetUi() {
        onCompletion();
    }
}
