/*
 * Owns at most one IMediaPlayer made by PlayerFactory and recreates it for every new path.
 * Listeners are kept in fields as well as set on the current player, so listeners given before
 * setVideoPath are attached to each new player. setVideoPath never starts playback; the caller
 * must call start, which is skipped while detached. The MediaPlayerControl methods let an Android
 * MediaController drive it.
 */
package com.solrino.player;

import android.widget.MediaController;
import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import tv.danmaku.uxijk.media.player.IMediaPlayer;

/**
 * Plays an audio file or stream through the app's media player, keeping a tag for what it plays.
 */
public class UXAudioPlayer implements MediaController.MediaPlayerControl {

    private final Context context;
    private IMediaPlayer player;
    /**
     * Held for the caller and never read by this class.
     */
    private Object tag;
    private boolean detached;
    private boolean log;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;

    public UXAudioPlayer(Context context) {
        this.context = context;
    }

    /** Plays the path; sourceType is the kind of source (see {@link PlayerFactory}). */
    public void setVideoPath(String path, int sourceType) {
        // Dropping the previous player first keeps only one native player alive.
        release();
        player = PlayerFactory.createPlayer(sourceType);
        // Re-applies the listeners saved by the setters, which may have been set before any player
        // existed.
        player.setOnPreparedListener(preparedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        try {
            player.setDataSource(context, Uri.parse(path));
            player.prepareAsync();
        } catch (IOException e) {
            // On an IOException the new player is released and player is null again, so later
            // calls do nothing.
            release();
        }
    }

    public void setDataSource(String path) {
        setVideoPath(path, 0);
    }

    public void start() {
        // While detached, a start is dropped rather than deferred; call start again after
        // reattaching.
        if (player != null && !detached) {
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /** Stops and lets go of the player. */
    public void stopPlay() {
        // Calls stop before release; afterwards a new setVideoPath is needed to play again.
        stop();
        release();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getCurrentPosition() {
        // Positions are long in IMediaPlayer and are cast to int for MediaPlayerControl.
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    public int getDuration() {
        return player == null ? 0 : (int) player.getDuration();
    }

    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void setVolume(float left, float right) {
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    /** While detached from its page, the player does not start. */
    public void setDetached(boolean detached) {
        this.detached = detached;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
        // Applied to the live player at once and kept for the next one.
        if (player != null) {
            player.setOnPreparedListener(listener);
        }
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
        if (player != null) {
            player.setOnCompletionListener(listener);
        }
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
        if (player != null) {
            player.setOnErrorListener(listener);
        }
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
        if (player != null) {
            player.setOnInfoListener(listener);
        }
    }
    @Override
    public int getBufferPercentage() {
        // Always 0, so a MediaController is shown no buffering progress.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // Always 0, so callers get no audio session id to attach effects to.
        return 0;
    }
}
