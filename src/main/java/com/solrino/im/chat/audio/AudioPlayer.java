/*
 * Plays one audio file at a time through a single MediaPlayer held in static fields, so every
 * caller in the process shares the same player, path and pause flag. play() builds the player on
 * first use or resets the existing one, sets the path and prepares it in the background; the
 * prepared callback then starts playback. pause() and resume() toggle isPaused. release() and
 * releaseIfPath() drop the player, so the next play() builds a fresh one through createPlayer().
 */
package com.solrino.im.chat.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 专门用于播放微语音
 */

public class AudioPlayer {

    /**
     * Null until the first play(), and null again after release() or a matching releaseIfPath();
     * every method checks it before use.
     */
    private static MediaPlayer player;

    private static String currentPath;

    /**
     * Set only by pause() when something was really playing, and cleared only by resume(); stop()
     * and release() leave it unchanged.
     */
    public static boolean isPaused;

    /**
     * The three callbacks are attached only here, when the shared player is first built; a reused
     * player keeps the ones registered then.
     */
    public static void play(Context context, String path, final PlayerListener listener) {
        if (player == null) {
            player = createPlayer(context);
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (listener != null) {
                        listener.onError(mp, what, extra);
                    }

                    // Resetting puts the player back in its idle state so a later play() can set a
                    // new data source; returning false reports the error as unhandled.
                    player.reset();
                    return false;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPrepared(mp);
                    }

                    // Playback begins only once background preparation finishes, so play() returns
                    // before any sound starts.
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                }
            });
        } else {
            // A player that already had a source must go back to idle before setDataSource() is
            // allowed again.
            player.reset();
        }

        currentPath = path;

        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(currentPath);
            player.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        // isPaused is set only when audio was actually playing, so resume() after pausing an idle
        // player does nothing.
        if (player != null && player.isPlaying()) {
            player.pause();
            isPaused = true;
        }
    }

    public static void resume() {
        if (player != null && isPaused) {
            player.start();
            isPaused = false;
        }
    }

    public static void release() {
        if(player != null) {
            player.release();
            currentPath = "";
            player = null;
        }
    }

    public static void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    public static boolean isPlaying() {
        return player!=null && player.isPlaying();
    }

    /**
     * Releases only when both paths are non-empty and equal, so a request for another item's path
     * leaves current playback alone.
     */
    public static void releaseIfPath(String path) {
        if(!TextUtils.isEmpty(currentPath)
            && !TextUtils.isEmpty(path)
            &&currentPath.equals(path) && player!=null) {
            player.release();
            player = null;
        }
    }

    /**
     * Below API 19 the plain player is returned. Otherwise it looks up the SubtitleController
     * classes by reflection, builds one with a null time provider and listener, sets its private
     * mHandler to a Handler on the calling thread's looper, and passes it to setSubtitleAnchor.
     * Any failure on the way still returns the player.
     */
    static MediaPlayer createPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return mediaPlayer;
        }
        final Class<?> cMediaTimeProvider;
        try {
            cMediaTimeProvider = Class.forName( "android.media.MediaTimeProvider" );
            final Class<?> cSubtitleController      = Class.forName( "android.media.SubtitleController" );
            final Class<?> iSubtitleControllerAnchor   = Class.forName( "android.media.SubtitleController$Anchor" );
            final Class<?> iSubtitleControllerListener = Class.forName( "android.media.SubtitleController$Listener" );

            final Constructor<?> constructor = cSubtitleController.getConstructor( new Class[]{ Context.class, cMediaTimeProvider, iSubtitleControllerListener } );

            final Object subtitleInstance = constructor.newInstance(context, null, null );

            final Field f = cSubtitleController.getDeclaredField("mHandler");

            f.setAccessible(true);
            try {
                f.set(subtitleInstance, new Handler());
            }
            catch (final IllegalAccessException e) {return mediaPlayer;}
            finally {
                f.setAccessible(false);
            }

            final Method setsubtitleanchor = mediaPlayer.getClass().getMethod( "setSubtitleAnchor", cSubtitleController, iSubtitleControllerAnchor );

            setsubtitleanchor.invoke( mediaPlayer, subtitleInstance, null );
        } catch (Exception e) {}

        return mediaPlayer;
    }

    /**
     * Receives the events of the player built in play(); onPrepared runs just before start(), and
     * onError before the player is reset.
     */
    public interface PlayerListener {
        /**
         * MediaPlayer播放准备完成回调
         * @param mp
         */
        void onPrepared(MediaPlayer mp);

        /**
         * MediaPlayer播放错误回调
         * @param mp
         * @param what
         * @param extra
         */
        void onError(MediaPlayer mp, int what, int extra);

        /**
         * MediaPlayer播放完成回调
         * @param mp
         */
        void onCompletion(MediaPlayer mp);
    }
}
