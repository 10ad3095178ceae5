/*
 * Receives BaseMusicPlayer's codes, which are not AudioPlayer's state numbers.
 */
package com.solrino.player;

/**
 * Told each state code of a BaseMusicPlayer.
 */
public interface PlayerStateListener {
    void onStateChanged(int state);
}
