/*
 * Drives one MediaPlayer through prepare, play, pause and stop, and reports each step to one
 * PlayerStateListener. Its codes differ from AudioPlayer's: here 2 is preparing, while there 2 is
 * playing. Two flags gate playback. prepared is set in onPrepared and cleared by error, stop and
 * release. active decides whether a prepared track starts at once or waits for start().
 */
package com.solrino.player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * One MediaPlayer for one track, looping or played once. Each step is told to the state listener
 * as a code: 1 completed, 2 preparing, 3 paused, 4 playing, 5 stopped, 6 failed, 7 muted and 8
 * unmuted. While inactive, a prepared track waits instead of starting.
 */
public class BaseMusicPlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final int STATE_COMPLETED = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_ERROR = 6;
    public static final int STATE_MUTED = 7;
    public static final int STATE_UNMUTED = 8;

    protected MediaPlayer mediaPlayer;
    protected String playUrl;
    protected boolean looping;
    protected PlayerStateListener stateListener;
    /**
     * True from construction, so a player that is never made inactive starts as soon as it is
     * prepared.
     */
    private boolean active = true;
    protected boolean prepared;

    public BaseMusicPlayer(boolean loop) {
        this.looping = loop;
    }

    protected void initPlayer() {
        mediaPlayer = new MediaPlayer();
        // A new player has no prepared track yet, so start() stays a no-op until onPrepared runs.
        prepared = false;
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    public void setStateListener(PlayerStateListener stateListener) {
        this.stateListener = stateListener;
    }

    protected void notifyState(int state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // When inactive, prepared stays true so a later start() can begin the waiting track.
        if (active) {
            mp.start();
            notifyState(STATE_PLAYING);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A looping track reports nothing at its end.
        if (!looping) {
            notifyState(STATE_COMPLETED);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        notifyState(STATE_ERROR);
        // Returning true keeps MediaPlayer from also calling onCompletion after the error.
        return true;
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Goes on with a paused or waiting track; does nothing before a track was given. */
    public void start() {
        // Any one of these leaves start silent: no player, no url, not yet prepared, or already
        // playing.
        if (mediaPlayer == null || playUrl == null || !prepared || isPlaying()) {
            return;
        }
        try {
            mediaPlayer.start();
            notifyState(STATE_PLAYING);
        } catch (IllegalStateException e) {
            // Not in a state that can start.
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            notifyState(STATE_PAUSED);
        }
    }

    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            // Never prepared: nothing was playing.
        }
        // reset returns the player to its idle state, so it needs a new data source and a new
        // prepare before it can play again.
        mediaPlayer.reset();
        prepared = false;
        notifyState(STATE_STOPPED);
    }

    /** An inactive player leaves a prepared track waiting and pauses the one that plays. */
    public void setActive(boolean active) {
        this.active = active;
        // Becoming active does not start anything; the caller must call start() to resume.
        if (!active) {
            pause();
        }
    }

    public void mute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0f, 0f);
        }
        // The listener is told even when there is no player, so it still learns the mute choice.
        notifyState(STATE_MUTED);
    }

    public void unmute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1f, 1f);
        }
        notifyState(STATE_UNMUTED);
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        // Clearing playUrl makes start() a no-op until a new track is given.
        playUrl = null;
    }
}
