/*
 * Keeps a single MediaPlayer for the whole app and routes its callbacks to whichever PlayerUiView
 * last called prepare. Views are held only weakly, so a collected view is skipped. prepare tears
 * down the old player, builds a new one and prepares it asynchronously. onPrepared then sets the
 * prepared flag that start, seekTo, getDuration and isPlaying all check first. An error releases
 * the player before the view hears of it, and releaseAllVideos clears the url and listener before
 * sending the view back to its cover. Beside the player it keeps per-playback state: the list item
 * and position, mute, fullscreen, the danmaku container and its switch, and the transition and
 * background-play flags.
 */
package com.solrino.gsylibrarysource;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.widget.RelativeLayout;

import com.solrino.gsylibrarysource.listener.PlayerUiView;
import com.solrino.gsylibrarysource.utils.PlayerLog;
import com.solrino.gsylibrarysource.video.base.GSYBaseVideoPlayer;

import java.lang.ref.WeakReference;

/**
 * The one media player that the video views share: the view that starts a video becomes its
 * listener, and the view it took the player from is told to return to its cover.
 */
public class PlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Built once when the class loads, so getInstance and every static helper act on this one
     * object.
     */
    private static final PlayerManager instance = new PlayerManager();

    /**
     * The view playing now, and the one that played before it.
     */
    public WeakReference<PlayerUiView> listener;
    public WeakReference<PlayerUiView> lastListener;

    /**
     * Null before the first prepare and after any release or error; each prepare makes a new one
     * rather than reusing it.
     */
    private MediaPlayer mediaPlayer;
    private Object playingItem;
    private int playPosition;
    private String playUrl;
    private boolean needMute;
    /**
     * Set only in onPrepared and cleared on every release; calls that need a prepared MediaPlayer
     * check it, because MediaPlayer does not accept them in earlier states.
     */
    private boolean prepared;
    private Context appContext;
    private boolean fullscreen;
    /**
     * Danmaku starts shown; toggleDanmaku flips it.
     */
    private boolean danmakuOpen = true;
    private RelativeLayout danmakuContainer;
    private int danmakuPosition;
    private boolean transitionEnabled = true;
    private boolean transitionPlaying;
    private boolean backgroundPlay;

    public static PlayerManager getInstance() {
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public MediaPlayer getPlayer() {
        return mediaPlayer;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * The length of the current video in milliseconds, 0 before it is prepared.
     */
    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /**
     * The list item whose video plays and its position in the list; null and 0 when none.
     */
    public void setPlayInfo(Object item, int position) {
        playingItem = item;
        playPosition = position;
    }

    public Object getPlayingItem() {
        return playingItem;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        // Applied at once to a live player; with no player yet, onPrepared applies it later, so
        // the setting survives each new prepare.
        applyVolume();
    }

    public void setSoundEnabled(boolean enabled) {
        setNeedMute(!enabled);
    }

    public PlayerUiView getListener() {
        return listener == null ? null : listener.get();
    }

    public PlayerUiView getLastListener() {
        return lastListener == null ? null : lastListener.get();
    }

    public void setListener(PlayerUiView view) {
        // Weak, so a destroyed view can be collected; getListener then returns null and callbacks
        // for it are dropped.
        listener = view == null ? null : new WeakReference<>(view);
    }

    public void setLastListener(PlayerUiView view) {
        lastListener = view == null ? null : new WeakReference<>(view);
    }

    /**
     * Starts url for view; the view that played before goes back to its cover.
     */
    public void prepare(String url, PlayerUiView view) {
        // The view that owned the player before this call. If it is a different view it is sent
        // back to its cover; a repeat prepare by the same view skips that.
        PlayerUiView current = getListener();
        if (current != null && current != view) {
            current.onCompletion();
        }
        // Recorded even when it is the same view or null, so getLastState reads whichever view
        // held the player just before this call.
        setLastListener(current);
        setListener(view);
        // The old MediaPlayer is released before the new one replaces the field; otherwise its
        // native player would never be released.
        releaseMediaPlayer();
        playUrl = url;
        prepared = false;
        mediaPlayer = new MediaPlayer();
        // The listeners are set before setDataSource so that later results of prepareAsync come
        // back through this object.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        try {
            mediaPlayer.setDataSource(url);
            // Returns at once; the outcome arrives later through onPrepared or onError.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            PlayerLog.log("prepare failed " + e);
            // A bad url or a state error is handled like a playback error: the player is released
            // and the view gets MEDIA_ERROR_UNKNOWN with extra 0.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setDisplay(Surface surface) {
        if (mediaPlayer != null) {
            try {
                // Surface errors are logged and swallowed, so a view's surface callback does not
                // throw from here.
                mediaPlayer.setSurface(surface);
            } catch (Exception e) {
                PlayerLog.log("setSurface failed " + e);
            }
        }
    }

    public void start() {
        // A call made before onPrepared is dropped, not queued.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    /**
     * Static, unlike start. isPlaying already checks for a player and the prepared flag, so pause
     * reaches only a player that is playing.
     */
    public static void pause() {
        if (instance.isPlaying()) {
            instance.mediaPlayer.pause();
        }
    }

    public void seekTo(long position) {
        if (mediaPlayer != null && prepared) {
            // Narrowed to int because MediaPlayer.seekTo takes int milliseconds; values above
            // Integer.MAX_VALUE, about 24.8 days, wrap.
            mediaPlayer.seekTo((int) position);
        }
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            // Mute is all or nothing: volume 0 or full, the same on both channels.
            float volume = needMute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared even when there was no player, so the flag never outlives the player it
        // described.
        prepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before the view is told, so the view's onPrepared can already call start, seekTo or
        // getDuration.
        prepared = true;
        // Applies a mute that was chosen before this player existed.
        applyVolume();
        PlayerUiView view = getListener();
        if (view != null) {
            view.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        PlayerUiView view = getListener();
        if (view != null) {
            // The media reached its end; this differs from the view's onCompletion, which means
            // playback was taken away.
            view.onAutoCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The view is read first; the release does not clear the listener, so it is still told
        // after the player is gone.
        PlayerUiView view = getListener();
        releaseMediaPlayer();
        if (view != null) {
            view.onError(what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        PlayerUiView view = getListener();
        if (view != null) {
            view.onBufferingUpdate(percent);
        }
    }

    /**
     * Stops any video and returns its view to the cover.
     */
    public static void releaseAllVideos() {
        // The view is read before the listener is cleared, and is told last, once the player and
        // url are gone, so it finds nothing playing.
        PlayerUiView view = instance.getListener();
        instance.releaseMediaPlayer();
        instance.setListener(null);
        instance.playUrl = null;
        if (view != null) {
            view.onCompletion();
        }
    }

    public static void pauseAll() {
        // The static pause, called through the instance.
        instance.pause();
    }

    public static void resumeAll() {
        // Does something only while a prepared player exists; after releaseAllVideos there is
        // none, so nothing resumes.
        instance.start();
    }
    public static void onPause() {
        pauseAll();
    }

    public static void resume() {
        resumeAll();
    }

    public void initContext(Context context) {
        // The application context is kept so this app-long singleton never holds on to an
        // Activity.
        appContext = context.getApplicationContext();
    }

    /** Stops the video and forgets the views and the danmaku container. */
    public void release() {
        releaseAllVideos();
        // releaseAllVideos leaves lastListener set; release also drops it, so getLastState falls
        // back to CURRENT_STATE_NORMAL.
        setLastListener(null);
        danmakuContainer = null;
        transitionPlaying = false;
    }

    /** The player view playing now, or null. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        PlayerUiView view = getListener();
        // Null for a view that is not a GSYBaseVideoPlayer, and after the view has been collected.
        return view instanceof GSYBaseVideoPlayer ? (GSYBaseVideoPlayer) view : null;
    }

    /** The state the previous player view was in, so a new view goes on from it. */
    public int getLastState() {
        PlayerUiView view = getLastListener();
        // A collected previous view, or one of another type, reads as CURRENT_STATE_NORMAL.
        return view instanceof GSYBaseVideoPlayer ? ((GSYBaseVideoPlayer) view).getCurrentState()
                : GSYBaseVideoPlayer.CURRENT_STATE_NORMAL;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /** Told that a video started, so the danmaku over it shows as the switch says. */
    public void notifyPlayStart() {
        applyDanmaku();
    }

    /**
     * The container over the video that shows its danmaku, for the item at position. No danmaku
     * renderer is linked in, so only the container and its switch are kept.
     */
    public void attachDanmakuContainer(RelativeLayout container, int position) {
        // Replaces any earlier container; the old one keeps whatever visibility it was last given.
        danmakuContainer = container;
        danmakuPosition = position;
        applyDanmaku();
    }

    public void addDanmakuView(RelativeLayout container, int position) {
        attachDanmakuContainer(container, position);
    }

    public boolean isDanmakuOpen() {
        return danmakuOpen;
    }

    /** Turns the danmaku on or off; true when it is on afterwards. */
    public boolean toggleDanmaku() {
        // Flips the switch and applies it at once; with no container the switch is only remembered
        // and shown when one attaches.
        danmakuOpen = !danmakuOpen;
        applyDanmaku();
        return danmakuOpen;
    }

    private void applyDanmaku() {
        if (danmakuContainer != null) {
            // GONE rather than INVISIBLE, so the hidden container takes no layout space.
            danmakuContainer.setVisibility(danmakuOpen ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    /** Whether a player handed over from another page may take over the video. */
    public void setTransitionEnabled(boolean enabled) {
        transitionEnabled = enabled;
    }

    public boolean isTransitionEnabled() {
        return transitionEnabled;
    }

    public void setTransitionPlaying(boolean playing) {
        transitionPlaying = playing;
    }

    public boolean isTransitionPlaying() {
        return transitionPlaying;
    }
    public void initPlayer(Context context) {
        // Only stores the application context; the MediaPlayer is made later by prepare.
        initContext(context);
    }

    public void attachDanmaku(RelativeLayout container, int position) {
        attachDanmakuContainer(container, position);
    }

    /** Whether the video goes on playing while the app is in the background. */
    public void setBackgroundPlay(boolean backgroundPlay) {
        this.backgroundPlay = backgroundPlay;
    }

    public boolean isBackgroundPlay() {
        return backgroundPlay;
    }
}
