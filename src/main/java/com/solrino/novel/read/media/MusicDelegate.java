/*
 * Wraps the inherited media player so a new URL can be loaded with one call, and turns muting into
 * volume changes plus state codes sent to the inherited state listener. playMusic stops current
 * playback, resets the player, loads the URL and starts asynchronous preparation. mute and unmute
 * set both channel volumes to 0 or 1 and then report codes 7 and 8 to the listener the owner
 * registers.
 */
package com.solrino.novel.read.media;

import android.text.TextUtils;

import com.solrino.base.log.Logger;

import java.io.IOException;

public class MusicDelegate extends com.solrino.player.BaseMusicPlayer {
    private static final String TAG = "NovelMusicDelegate";

    /**
     * @param loop 是否循环
     */
    public MusicDelegate(boolean loop) {
        super(loop);
    }

    /**
     * Empty or null URLs are ignored and leave the current track untouched. When paused is true
     * the player is silenced before the reset, and the listener gets the caller's event code
     * instead of 2; with paused false a non-null listener gets 2 once preparation is requested.
     */
    public void playMusic(String url, boolean paused, int event) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        playUrl = url;
        // The base class creates the player lazily on first use, so this must run before the
        // isPlaying call below.
        if (mediaPlayer == null) {
            super.initPlayer();
        }
        //检测是否在播放
        if (mediaPlayer.isPlaying()) {
            //停止播放
            mediaPlayer.stop();
        }
        try {
            //重置mediaplayer
            if (paused) {
                mediaPlayer.setVolume(0.0f, 0.0f);
            }
            mediaPlayer.reset();
            // prepared goes false together with the reset, because the new source is only being
            // prepared asynchronously from here on.
            prepared = false;
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(looping);
            mediaPlayer.prepareAsync();
            if (stateListener != null) {
                if (paused) {
                    stateListener.onStateChanged(event);
                } else {
                    stateListener.onStateChanged(2);
                }
            }
        } catch (IOException e) {
            Logger.log(TAG, "play music exception,path :" + url +
                       ", e :" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void mute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0.0f, 0.0f);
        }
        if (stateListener != null) {
            stateListener.onStateChanged(7);
        }
    }

    @Override
    public void unmute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1.0f, 1.0f);
        }
        if (stateListener != null) {
            stateListener.onStateChanged(8);
        }
    }
}
