/*
 * Each call returns a new IjkMediaPlayer that the caller owns and must release, as UXAudioPlayer
 * does in release().
 */
package com.solrino.player;

import tv.danmaku.uxijk.media.player.IMediaPlayer;
import tv.danmaku.uxijk.media.player.IjkMediaPlayer;

/**
 * Makes the media players the app plays streams and files with.
 */
public final class PlayerFactory {

    private PlayerFactory() {
    }

    /** A new player; type is the kind of source it is for (5 audio streams). */
    public static IMediaPlayer createPlayer(int type) {
        return new IjkMediaPlayer();
    }
}
