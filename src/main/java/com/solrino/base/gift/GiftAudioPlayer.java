/*
 * Plays one gift sound at a time: each setDataSource releases the previous MediaPlayer, builds a
 * new one and prepares it asynchronously, and play either starts it at once or sets a flag that
 * the prepared callback acts on. Events reach one listener, which stays set across sounds until
 * release.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * 礼物音效：一次只播放一段
 */
public class GiftAudioPlayer {

    /**
     * 播放过程；每组覆盖一个方法即可
     */
    public interface GiftAudioListener {
        /**
         * Each event calls the longer name, which falls through to the onPlay form, so overriding
         * either is enough; overriding the first without calling super skips the second.
         */
        default void onPrepared() {
            onPlayPrepared();
        }

        default void onPlayPrepared() {
        }

        default void onComplete() {
            onPlayComplete();
        }

        default void onPlayComplete() {
        }

        default void onError(String error) {
            onPlayError(error);
        }

        default void onPlayError(String error) {
        }
    }

    private static GiftAudioPlayer instance;

    private MediaPlayer player;
    private GiftAudioListener listener;
    private boolean prepared;
    private boolean playWhenPrepared;

    /**
     * Created lazily on first call; release and reset do not clear it.
     */
    public static GiftAudioPlayer getInstance() {
        if (instance == null) {
            instance = new GiftAudioPlayer();
        }
        return instance;
    }

    public void setListener(GiftAudioListener listener) {
        this.listener = listener;
    }

    public void setPlayListener(GiftAudioListener listener) {
        setListener(listener);
    }

    /**
     * Calling reset first releases the old player and clears both flags before the new one exists.
     */
    private MediaPlayer newPlayer() {
        reset();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set before notifying the listener, so play called from onPrepared starts
                // playback at once.
                prepared = true;
                if (listener != null) {
                    listener.onPrepared();
                }
                if (playWhenPrepared) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onError("what=" + what + " extra=" + extra);
                }
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        return player;
    }

    /**
     * 播放 res/raw 中的音频
     */
    public void setDataSource(Context context, int rawRes) {
        MediaPlayer mp = newPlayer();
        // The descriptor is closed when this block ends; any failure, a missing resource included,
        // goes to onError with the exception message, or "null" when it has none.
        try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawRes)) {
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mp.prepareAsync();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * 播放本地文件
     */
    public void setDataSource(Context context, String path) throws java.io.IOException {
        MediaPlayer mp = newPlayer();
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(String.valueOf(e.getMessage()));
            }
        }
    }

    public void play() {
        // Does nothing before any setDataSource or after reset.
        if (player == null) {
            return;
        }
        if (prepared) {
            player.start();
        } else {
            playWhenPrepared = true;
        }
    }

    public void start() {
        play();
    }

    public void stop() {
        playWhenPrepared = false;
        // Only a prepared, playing sound is paused and rewound to 0; otherwise this just cancels a
        // pending start.
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            player.seekTo(0);
        }
    }

    public void reset() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playWhenPrepared = false;
    }

    public void release() {
        reset();
        listener = null;
    }
}
