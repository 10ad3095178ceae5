/*
 * Wraps a fresh MediaPlayer per play call and mirrors a state code to one listener. play releases
 * the old player, prepares the new one asynchronously and starts it from onPrepared. pause,
 * togglePlay, stop and getCurrentPosition check the stored state first, so calls made in the wrong
 * state are ignored instead of reaching MediaPlayer.
 */
package com.solrino.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one audio file or url at a time, looping when asked, and tells its listener each state.
 */
public class AudioPlayer {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_PAUSED = 5;

    private final boolean looping;
    private MediaPlayer player;
    private String currentPath;
    /**
     * Only setState writes this, so the listener hears every change in order.
     */
    private int state = STATE_IDLE;
    private AudioPlayerListener listener;

    public AudioPlayer(boolean looping) {
        this.looping = looping;
    }

    public void setPlayerListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    /** Plays the path from its start; what was playing stops. */
    public void play(String path) {
        // Releasing first means a listener sees IDLE for the old track before PREPARING for the
        // new one.
        release();
        currentPath = path;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(looping);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                setState(STATE_PLAYING);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_COMPLETED);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                // Returning true marks the error as handled, so MediaPlayer does not follow it
                // with onCompletion.
                return true;
            }
        });
        try {
            player.setDataSource(path);
            setState(STATE_PREPARING);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // A bad path or bad state ends in ERROR without throwing; the MediaPlayer stays held
            // until the next play or release.
            setState(STATE_ERROR);
        }
    }

    /** Pauses what plays, resumes what is paused. */
    public void togglePlay() {
        if (player == null) {
            return;
        }
        // In PREPARING, COMPLETED, ERROR or IDLE a toggle does nothing.
        if (state == STATE_PLAYING) {
            pause();
        } else if (state == STATE_PAUSED) {
            player.start();
            setState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (player != null && state == STATE_PLAYING) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    public void stop() {
        // MediaPlayer.stop is only called while playing or paused; release follows in every case,
        // so a held player ends in IDLE.
        if (player != null && (state == STATE_PLAYING || state == STATE_PAUSED)) {
            player.stop();
        }
        release();
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getCurrentPosition() {
        return player != null && (state == STATE_PLAYING || state == STATE_PAUSED) ? player.getCurrentPosition() : 0;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
            // IDLE is set only when a player existed, so a second release does not report IDLE
            // again.
            setState(STATE_IDLE);
        }
    }

    private void setState(int newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }
}
