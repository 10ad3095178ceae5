/*
 * Runs radio playback in an Android service that a bound client drives through the RemotePlayer
 * binder and that reports back through one registered IRadioPlayCallback. Playback requests flow
 * to RadioPlayController, which decides the track and calls back into this service's
 * PlayStateListener methods; changeRadio then builds a fresh player, routes http URLs through a
 * shared ProxyCache and prepares asynchronously, guarded by a 20-second timeout. Once a track is
 * prepared, playback starts and a muted second player fetches the following set through the same
 * proxy. The notification, MediaSession state, audio focus and the client callback are all updated
 * from notifyPlayStatusChanged. A single HandlerHelper carries both the prepare timeout and a
 * one-second sleep countdown.
 */
package com.solrino.radio.play.forground;

import android.app.Service;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.proxy.cache.ProxyCache;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.event.MinimizeEvent;
import com.solrino.base.log.Logger;
import com.solrino.handler.HandlerHelper;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.player.PlayerFactory;
import com.solrino.radio.IRadioPlayCallback;
import com.solrino.radio.IRadioPlayInterface;
import com.solrino.radio.R;
import com.solrino.radio.play.PlayStateListener;
import com.solrino.radio.play.RadioPlayController;
import com.solrino.radio.play.RadioStreamActivity;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.uxijk.media.player.IMediaPlayer;

/**
 * Background service for radio playback with foreground notification.
 *
 * Provides audio playback, notification and media session controls,
 * headset and bluetooth event handling, and proxy caching of the next track.
 */
public class RadioPlayService extends Service implements PlayStateListener {

    private static final String TAG = "RadioPlayService";
    /** Timeout for prepare phase in milliseconds */
    private static final int PREPARE_TIMEOUT_MS = 20000;

    /**
     * Created once per service instance and returned from every onBind, so all bound clients share
     * the same binder.
     */
    private final IBinder binder = new RemotePlayer(this);
    /**
     * The active player; null before the first track, after releasePlayer and after shutdown, and
     * every accessor below treats null as "not playing".
     */
    private IMediaPlayer mediaPlayer;
    private ProxyCache proxyCache;
    /**
     * The muted prefetch player started by prepareNext; it is independent of mediaPlayer and is
     * released on its own completion, on a new prefetch, or when the current track switches to the
     * URL it was prefetching.
     */
    private IMediaPlayer nextMediaPlayer;
    /**
     * Holds only one client callback; a later registerCallback replaces the earlier one, and every
     * use is null-checked and wrapped in a catch so a failing client cannot stop playback logic.
     */
    private IRadioPlayCallback callback;
    private ForegroundListener actionReceiver;
    /**
     * Set from the lock-screen-status broadcast and read by showScreenLock so the lock-screen
     * activity is not started while it is already shown.
     */
    private boolean screenLocked;
    private PlayNotification notification;
    private RadioPlayController playManager;
    private MediaSession mediaSession;
    /**
     * Marks that a focus loss, not the user, paused playback, so only that pause is undone when
     * focus returns.
     */
    private boolean pausedByFocusLoss;
    /**
     * Carries both prepareTimeoutTask and countdownTask; both are removed in onDestroy so neither
     * runs on a destroyed service.
     */
    private HandlerHelper handler = new HandlerHelper();

    /**
     * Builds the notification first because onStartCommand passes it to startForeground, then
     * wires the controller back to this listener before receivers and the media session can
     * trigger playback.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ActivityPermissionHelper.getInstance().init(getApplicationContext());
        notification = new PlayNotification(getApplicationContext());
        notification.buildNotification();
        playManager = new RadioPlayController(getApplicationContext());
        playManager.setCallback(this);
        registerActionReceiver();
        setupMediaSession();
    }

    /**
     * One receiver handles the app's notification actions together with headset plug, Bluetooth
     * headset connection and screen on/off broadcasts; it is unregistered in onDestroy.
     */
    private void registerActionReceiver() {
        actionReceiver = new ForegroundListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solrino.kilanovel.action_close");
        intentFilter.addAction("com.solrino.kilanovel.action_next");
        intentFilter.addAction("com.solrino.kilanovel.action_prev");
        intentFilter.addAction("com.solrino.kilanovel.action_play_pause");
        intentFilter.addAction("com.solrino.kilanovel.action_open_radio");
        intentFilter.addAction("com.solrino.kilanovel.action_lock_screen_status");
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * The same five actions are set in setupMediaSession and in every updatePlaybackState, so
     * rebuilding the state never drops the transport buttons from media controllers.
     */
    private static final long playbackActions = PlaybackState.ACTION_PLAY
            | PlaybackState.ACTION_PAUSE
            | PlaybackState.ACTION_PLAY_PAUSE
            | PlaybackState.ACTION_SKIP_TO_NEXT
            | PlaybackState.ACTION_SKIP_TO_PREVIOUS;

    /**
     * Media buttons and transport controls are routed to the same methods the notification and
     * binder use; skip buttons pass -1 as the position, and stop shuts the whole service down.
     */
    private void setupMediaSession() {
        mediaSession = new MediaSession(this, "uxin_radio");
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        PlaybackState state = new PlaybackState.Builder()
                .setActions(playbackActions)
                .build();
        mediaSession.setPlaybackState(state);
        mediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                Logger.log(TAG, "PlayService mediaSession onPlay");
                play();
            }

            @Override
            public void onPause() {
                Logger.log(TAG, "PlayService mediaSession onPause");
                pause();
            }

            @Override
            public void onSkipToNext() {
                Logger.log(TAG, "PlayService mediaSession onSkipToNext");
                playNext(-1);
            }

            @Override
            public void onSkipToPrevious() {
                Logger.log(TAG, "PlayService mediaSession onSkipToPrevious");
                playPrevious(-1);
            }

            @Override
            public void onStop() {
                Logger.log(TAG, "PlayService mediaSession onStop");
                shutdown();
            }
        });
    }

    /**
     * Rebuilds the full PlaybackState each time with the current player position and speed 1; when
     * no player exists the position reported is 0.
     */
    private void updatePlaybackState(final boolean isPlaying) {
        int playbackState = isPlaying ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED;
        PlaybackState state = new PlaybackState.Builder()
                .setState(playbackState, getCurrentPositionMs(), 1)
                .setActions(playbackActions)
                .build();
        mediaSession.setPlaybackState(state);
    }

    /**
     * startForeground runs on every start command with the notification built in onCreate, which
     * keeps the service in the foreground after pauseAndStopForeground has left it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(TAG, "PlayService onStartCommand");
        startForeground(notification.getNotificationId(), notification.getNotification());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log(TAG, "PlayService onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Releases the receiver, the pending handler tasks, both players and the media session.
     */
    @Override
    public void onDestroy() {
        // Releases the receiver, the pending handler tasks, both players and the media session.
        super.onDestroy();
        unregisterReceiver(actionReceiver);
        handler.removeCallbacks(prepareTimeoutTask);
        cancelCountdown();
        releasePlayer();
        releaseNextPlayer();
        mediaSession.release();
    }

    /**
     * Creates a new player and attaches the listeners that drive the rest of the service;
     * changeRadio always calls releasePlayer before this, so at most one main player is live.
     */
    private void preparePlayer() {
        mediaPlayer = PlayerFactory.createPlayer(5);

        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Preparation finished, so the 20-second timeout must not fire and release the
                // now-ready player.
                handler.removeCallbacks(prepareTimeoutTask);
                // The field may have been cleared by releasePlayer or shutdown while preparation
                // was still running, in which case nothing is started.
                if (mediaPlayer == null) {
                    Logger.log(TAG, "player onPrepared, but the player is null, just return");

                    return;
                }
                Logger.log(TAG, "PlayService player onPrepared");
                // Focus is requested and the session activated before start, matching the order
                // used in play().
                requestAudioFocus();
                mediaSession.setActive(true);
                mediaPlayer.start();
                notifyPlayStatusChanged(true);
                if (callback != null) {
                    try {
                        // Sends the progress stored on the current set so the client can show the
                        // saved position as soon as playback starts.
                        DataRadioDramaSet set = playManager.getCurrentSet();
                        if (set != null) {
                            Logger.log(TAG, "PlayService player onPrepared process = " + set.getProgress());
                            callback.onTimeUpdate(set.getProgress(), set.getDuration(), set.getSetId());
                        }
                        // 702: buffering end
                        callback.onBufferUpdate(702, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Prefetching the following set only begins after the current track is prepared,
                // so the two downloads do not compete during startup.
                cacheNextRadio();
            }
        });

        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // At the end of a track the controller is asked to move on right away with
                // auto-play and offset 0; the next track arrives through onPlay2 or onPause4.
                notifyPlayStatusChanged(false);
                changeRadioSet(true, true, 0);
                Logger.log(TAG, "PlayService player onCompletion");
            }
        });

        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // The error is forwarded to the client and the UI is switched to paused, but the
                // player is neither released nor retried here.
                if (callback != null) {
                    try {
                        callback.onError(what, extra);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                notifyPlayStatusChanged(false);
                Logger.log(TAG, "PlayService onError, i=" + what + ", i1=" + extra);
                return false;
            }
        });
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Every info code, not only buffering codes, is passed to the client through
                // onBufferUpdate.
                if (callback != null) {
                    try {
                        callback.onBufferUpdate(what, extra);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        mediaPlayer.setLogPath(PathConfig.getRootPath() + "/radioplayer");
    }

    /**
     * Toggle play/pause
     */
    public void togglePlayPause() {
        // Does nothing when there is no play info or no player; unlike play(), it never rebuilds a
        // released player.
        RadioPlayInfo playInfo = playManager.getPlayInfo();
        if (playInfo != null && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                pause();
            } else {
                play();
            }
        }
    }

    /**
     * Start playback. If there is no player yet, start the current radio again.
     */
    public void play() {
        // After releasePlayer or shutdown the player is gone, so play() restarts the current play
        // info through changeRadio instead of resuming.
        RadioPlayInfo playInfo = playManager.getPlayInfo();
        if (mediaPlayer == null && playInfo != null) {
            Logger.log(TAG, "PlayService radio play afresh player");
            changeRadio(playInfo);
            return;
        }

        // Resuming an existing paused player; a player that is already playing is left untouched
        // and no status change is sent.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            requestAudioFocus();
            mediaSession.setActive(true);
            mediaPlayer.start();
            notifyPlayStatusChanged(true);
        }
    }

    /**
     * Pause playback
     */
    public void pause() {
        // Only a playing player is paused, so a second pause sends no further status change.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            notifyPlayStatusChanged(false);
        }
    }

    /**
     * Reports paused even when nothing was playing, then removes the notification and leaves the
     * foreground; the player is kept, so play() can resume it later.
     */
    public void pauseAndStopForeground() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        notifyPlayStatusChanged(false);
        notification.hideNotification();
        stopForeground(true);
    }

    /**
     * Every play or pause change also cancels the prepare timeout, so the timeout only fires when
     * preparation produces no status change at all within 20 seconds.
     */
    private void notifyPlayStatusChanged(final boolean isPlaying) {
        Logger.log(TAG, "PlayService notifyPlayStatusChanged isPlaying:" + isPlaying);
        handler.removeCallbacks(prepareTimeoutTask);
        notification.updatePlayState(isPlaying);
        updatePlaybackState(isPlaying);
        if (callback != null) {
            try {
                callback.onLoadingChanged(isPlaying);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seek to a position, at most one second before the end
     *
     * @param position target position in milliseconds
     */
    private void seekTo(int position) {
        if (mediaPlayer == null) {
            return;
        }

        // Clamps the target to one second before the end; with a duration of 60000 ms, a request
        // for 59500 becomes 59000, while 30000 is passed through unchanged.
        int maxSeek = (int) (mediaPlayer.getDuration() - 1000);
        if (position >= maxSeek) {
            position = maxSeek;
        }

        mediaPlayer.seekTo(position);
    }

    /**
     * The player reports a long; it is narrowed to int for the binder interface and the
     * MediaSession state.
     */
    private int getCurrentPositionMs() {
        if (mediaPlayer == null) {
            return 0;
        }
        return (int) mediaPlayer.getCurrentPosition();
    }

    private int getDurationMs() {
        if (mediaPlayer == null) {
            return 0;
        }
        return (int) mediaPlayer.getDuration();
    }

    private boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    /**
     * Play the previous chapter.
     *
     * @param position target position; may be -1
     */
    public void playPrevious(int position) {
        // Ignored when there is no current play info; otherwise the client first gets onCompletion
        // for the track being left.
        RadioPlayInfo playInfo = playManager.getPlayInfo();
        if (playInfo == null) {
            return;
        }
        if (callback != null) {
            try {
                callback.onCompletion();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Differs from playNext only in the second argument, false here and true there.
        playManager.playAdjacent(false, false, position);
    }

    /**
     * Play the next chapter.
     *
     * @param position target position; may be -1
     */
    public void playNext(int position) {
        // Same flow as playPrevious, with the client told the current track completed before the
        // controller chooses the next set.
        RadioPlayInfo playInfo = playManager.getPlayInfo();
        if (playInfo == null) {
            return;
        }
        if (callback != null) {
            try {
                callback.onCompletion();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        playManager.playAdjacent(false, true, position);
    }


    /**
     * Change current radio drama
     */
    private void changeRadio(RadioPlayInfo playInfo) {
        // The client is told to stop before any checks, so it receives onStop even when playInfo
        // is null or the same track keeps playing.
        if (callback != null) {
            try {
                callback.onStop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (playInfo == null) {
            return;
        }
        // Asking for the track that is already playing leaves the player running; the comparison
        // is against the controller's current play info, so callers must set the new info only
        // after this call.
        if (mediaPlayer != null && mediaPlayer.isPlaying() && isSameRadioPlaying(playInfo)) {
            return;
        }
        // The notification and saved play data are updated before the URL check, so an empty URL
        // still refreshes both while creating no player.
        notification.updateInfo(playInfo);
        playManager.saveLastPlayData();
        if (TextUtils.isEmpty(playInfo.playUrl)) {
            return;
        }
        releasePlayer();
        preparePlayer();

        Logger.log(TAG, "PlayService changeRadio:" + playInfo.toString());
        RadioPlayInfo cachedInfo = playManager.getCachedPlayInfo();
        // When the new track is the one the muted player was prefetching, that player is stopped
        // so the same stream is not read twice.
        if (cachedInfo != null && TextUtils.equals(playInfo.playUrl, cachedInfo.playUrl)) {
            releaseNextPlayer();
        }
        try {
            if (callback != null) {
                // 701: buffering start
                callback.onBufferUpdate(701, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "PlayService change radio play exception:" + e.getMessage());
            notifyPlayStatusChanged(false);
        }
        try {
            String playUrl = playInfo.playUrl;
            // Only network URLs go through the proxy; local paths are handed to the player as they
            // are.
            if (playUrl.startsWith("http")) {
                playUrl = getProxyCache().getProxyUrl(playUrl);
            }
            // The report carries the unproxied URL, because playInfo.playUrl is not changed by the
            // proxy lookup.
            reportPlayInfo(playInfo);
            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(playUrl));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            // The timeout is armed only after prepareAsync returns; if any earlier step throws,
            // the catch logs it and no timeout is set.
            handler.postDelayed(prepareTimeoutTask, PREPARE_TIMEOUT_MS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepare phase fails on timeout
     */
    private Runnable prepareTimeoutTask = new Runnable() {
        // Fires 20000 ms after prepareAsync unless onPrepared or a status change removed it; it
        // shows an error toast, drops the player and ends the client's buffering state.
        @Override
        public void run() {
            Logger.log(TAG, "PlayService radio play prepare timeout");
            Toast.makeText(getApplicationContext(), R.string.radio_playing_error, Toast.LENGTH_SHORT).show();
            releasePlayer();
            notifyPlayStatusChanged(false);
            if (callback != null) {
                try {
                    // 702: buffering end
                    callback.onBufferUpdate(702, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Release the current player instance
     */
    private void releasePlayer() {
        // The player is copied to a final local so the background task releases that exact
        // instance even after the field points to a new player.
        final IMediaPlayer player = mediaPlayer;
        if (player == null) {
            return;
        }
        BackgroundExecutor.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        player.release();
                    }
                }
        );
        // The field is cleared at once while the release runs on the background executor, so
        // callers can build a new player immediately.
        mediaPlayer = null;
    }

    /**
     * Returns false when the controller has no play info, so a first track is never treated as a
     * duplicate.
     */
    private boolean isSameRadioPlaying(RadioPlayInfo playInfo) {
        RadioPlayInfo info = playManager.getPlayInfo();
        if (info == null) {
            return false;
        }
        return info.equals(playInfo);
    }

    /**
     * Unlike releasePlayer, this releases the player synchronously before clearing the mediaPlayer
     * field.
     */
    public void shutdown() {
        // Unlike releasePlayer, this releases the player on the calling thread before clearing the
        // field, and the session is deactivated only when a player existed.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            mediaSession.setActive(false);
        }
        abandonAudioFocus();
        stopForeground(true);
        cancelCountdown();
        // Focus, foreground state and the countdown are dropped before stopSelf, so nothing pauses
        // or reports after the service is told to stop.
        stopSelf();
    }

    public void openRadioActivity() {
        RadioPlayInfo playInfo = playManager.getPlayInfo();
        if (playInfo == null) {
            return;
        }
        Intent radioIntent = new Intent(getApplicationContext(), RadioStreamActivity.class);
        radioIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tells the activity whether the controller restored its state, as 1 for restored and 0
        // otherwise, together with the set and drama identifiers.
        radioIntent.putExtra("come_from", playManager.isRestored() ? 1 : 0);
        radioIntent.putExtra("radio_set_id", playInfo.radioSetId);
        radioIntent.putExtra("radio_id", playManager.getCurrentRadioId());
        startActivity(radioIntent);
    }

    private void requestAudioFocus() {
        AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested as transient gain with the shared listener, so abandonAudioFocus
        // removes the same registration.
        am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    private void abandonAudioFocus() {
        AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(audioFocusListener);
    }

    /**
     * Losing focus pauses only a playing player and sets the flag; regaining focus resumes only if
     * that flag is set, and clears it either way.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.log(TAG, "PlayService onAudioFocusChange=" + focusChange);
            // Focus changes other than full loss, transient loss and gain (such as a duck request)
            // are ignored.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (isPlaying()) {
                        pause();
                        pausedByFocusLoss = true;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (pausedByFocusLoss) {
                        play();
                    }
                    pausedByFocusLoss = false;
                    break;
            }
        }
    };

    public void showScreenLock() {
        RadioPlayInfo playInfo = playManager.getPlayInfo();
        if (playInfo == null) {
            return;
        }
        // The lock-screen activity opens only while audio plays and no lock screen is already
        // shown; a MinimizeEvent is posted on the event bus first.
        if (isPlaying() && !screenLocked) {
            EventBus.getDefault().post(new MinimizeEvent());
            Intent intent = new Intent(getApplicationContext(), RadioScreenLockActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void updateScreenLockStatus(Intent intent) {
        if (intent != null) {
            // The extra uses the same key as the broadcast action, and a missing extra resets the
            // flag to false.
            screenLocked = intent.getBooleanExtra("com.solrino.kilanovel.action_lock_screen_status", false);
        }
    }

    /**
     * Any previous prefetch is dropped, the controller records which info is being prefetched so
     * changeRadio can match it, and a new muted player reads the proxied URL.
     */
    private void prepareNext(RadioPlayInfo playInfo) {
        releaseNextPlayer();
        ProxyCache proxyCache = getProxyCache();
        playManager.setCachedPlayInfo(playInfo);
        String proxyUrl = proxyCache.getProxyUrl(playInfo.playUrl);
        createNextPlayer();
        try {
            nextMediaPlayer.setDataSource(getApplicationContext(), Uri.parse(proxyUrl));
            nextMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases asynchronously like releasePlayer and clears the field immediately, so a later
     * prefetch or the completion listener does not touch the released player.
     */
    void releaseNextPlayer() {
        final IMediaPlayer player = nextMediaPlayer;
        if (player == null) {
            return;
        }
        BackgroundExecutor.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        player.release();
                    }
                }
        );
        nextMediaPlayer = null;
    }

    /**
     * The prefetch player starts as soon as it is prepared but at volume 0, so the audio is
     * fetched through the proxy without being heard, and it releases itself when it reaches the
     * end.
     */
    private void createNextPlayer() {
        nextMediaPlayer = PlayerFactory.createPlayer(5);
        nextMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                if (nextMediaPlayer != null)
                    nextMediaPlayer.start();
            }
        });
        nextMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (nextMediaPlayer != null) {
                    nextMediaPlayer.release();
                    nextMediaPlayer = null;
                }
            }
        });
        nextMediaPlayer.setVolume(0, 0);
    }

    /**
     * Built lazily on first use and then shared by changeRadio and prepareNext, with a cache limit
     * of 1024 × 1024 × 200 = 209,715,200 bytes.
     */
    ProxyCache getProxyCache() {
        if (proxyCache == null) {
            proxyCache = new ProxyCache.Builder(getApplicationContext())
                    .maxCacheSize(1024 * 1024 * 200L)
                    .build();
        }
        return proxyCache;
    }

    /**
     * Load the next radio for prepare
     */
    private void cacheNextRadio() {
        // Prefetching is skipped with no network, with one set or fewer, or when the controller's
        // index is outside the list.
        if (!NetworkUtils2.isNetworkAvailable(getApplicationContext())) {
            return;
        }
        List<DataRadioDramaSet> list = playManager.getSetList();
        if (list != null && list.size() > 1) {
            int index = playManager.getCurrentIndex();
            if (index < 0 || index > list.size() - 1) {
                return;
            }
            int nextIndex;
            // The next index wraps around; in a list of 3 sets, index 2 leads to index 0 and index
            // 1 leads to index 2.
            if (index == (list.size() - 1)) {
                nextIndex = 0;
            } else {
                nextIndex = index + 1;
            }
            DataRadioDramaSet nextRadioDramaSet = list.get(nextIndex);
            try {
                if (callback != null) {
                    // The client learns which set is being prefetched before any of the checks
                    // below that can still skip the prefetch.
                    callback.onBufferedPosition(nextRadioDramaSet.getSetId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //radiodrama is local?
            String audioUrl = playManager.getCurrentSet().getSetAudioUrl();
            if (!audioUrl.startsWith("http")) {
                Logger.log(TAG, "This radio drama is local data");
                return;
            }

            // The next set is prefetched only when the controller's permission check returns code
            // zero for it.
            if (!playManager.checkPlayPermission(nextRadioDramaSet).isCodeZero()) {
                return;
            }
            //radiodrama is local?
            if (playManager.loadSet(nextRadioDramaSet.getSetId()) != null) {
                Logger.log(TAG, "The next radio drama is local data");
                return;
            }
            RadioPlayInfo playInfo = playManager.buildPlayInfo(nextRadioDramaSet);
            if (TextUtils.isEmpty(playInfo.playUrl) || !playInfo.playUrl.startsWith("http")) {
                Logger.log(TAG, "cacheAudio radio url is empty");
                return;
            }
            prepareNext(playInfo);
        }
    }

    /**
     * Load play list
     */
    private void loadPlayListOrAutoPlay(boolean downloadColumn) {
        // The flag is passed straight to the controller, which loads the list and reports back
        // through the listener methods.
        playManager.loadPlayList(downloadColumn);
    }

    /**
     * Save latest position
     */
    private void saveProgress(long position) {
        // Despite the method name, the position goes to the controller's seekToSet and the player
        // itself is not moved here.
        playManager.seekToSet(position);
    }

    /**
     * Move to an adjacent radio drama set.
     */
    private void changeRadioSet(boolean rightNow, boolean autoPlay, int offset) {
        // Used by completion with (true, true, 0) and by the binder with rightNow fixed to false.
        playManager.playAdjacent(rightNow, autoPlay, offset);
    }

    /**
     * Called by the controller to play a track; changeRadio must run before setPlayInfo so the
     * same-track check compares against the previous info.
     */
    @Override
    public void onPlay2(RadioPlayInfo playInfo, boolean autoPlay, boolean rightNow) {
        changeRadio(playInfo);
        playManager.setPlayInfo(playInfo);
        Logger.log(TAG, "PlayService changeRadio:" + playInfo.toString());
        // The client receives onSeek only when the controller asked for an immediate change.
        if (callback != null && rightNow) {
            try {
                callback.onSeek(playInfo.radioSetId, autoPlay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReplayCurrentSet() {
        Logger.log(TAG, "PlayService player replayCurrentRadio");
        seekTo(0);
        play();
    }

    @Override
    public void onShowToast(String message, long duration) {
        if (callback != null) {
            try {
                callback.onTrackChanged(message, duration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause4(RadioPlayInfo playInfo, boolean autoPlay, boolean rightNow) {
        playInfo.playUrl = "";
        pause();
        releasePlayer();

        changeRadio(playInfo);
        playManager.setPlayInfo(playInfo);
        Logger.log(TAG, "PlayService changeRadio:" + playInfo.toString());
        if (callback != null && rightNow) {
            try {
                callback.onSeek(playInfo.radioSetId, autoPlay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReport(String message) {
        if (callback != null) {
            try {
                callback.onTitleChanged(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void setRepeat(boolean looping) {
        // The flag is forwarded to the controller's setVipUser; no player looping is set here.
        playManager.setVipUser(looping);
    }

    private void setPlayMode(int observerVip) {
        playManager.setPlayMode(observerVip);
    }

    private void recordPosition(int action) {
        // Sends the player's current position, or 0 without a player, to the controller together
        // with the action code.
        playManager.updateProgress(getCurrentPositionMs(), action);
    }

    private void reportPlayInfo(RadioPlayInfo playInfo) {
        // Nothing is reported unless both the play info and the controller's current set exist;
        // the report is a five-entry JSON object sent through onReport.
        if (playInfo != null && playManager != null && playManager.getCurrentSet() != null) {
            DataRadioDramaSet set = playManager.getCurrentSet();
            Map<String, String> infoMap = new HashMap<>(8);
            infoMap.put("action", "set_play_info");
            infoMap.put("radioId", String.valueOf(set.getRadioDramaId()));
            infoMap.put("radiosetId", String.valueOf(playInfo.radioSetId));
            infoMap.put("playUrl", playInfo.playUrl);
            infoMap.put("urlType", String.valueOf(set.getCurrentSoundQualityType()));
            if (gson == null) {
                gson = new Gson();
            }
            onReport(gson.toJson(infoMap));
        }
    }

    /**
     * Created on the first report and reused for later ones.
     */
    private Gson gson;

    /**
     * Remaining sleep-timer time in milliseconds; 0 means no countdown, and values that are not
     * multiples of 1000 can end below zero.
     */
    private long countdownMs;
    /**
     * When false the countdown still runs and pauses playback, but the client gets no
     * onDurationChanged updates.
     */
    private boolean progressReporting;

    /**
     * Handle countdown timer commands; returns the remaining time.
     */
    private long handleTimerCommand(int type, long param, boolean status) {
        switch (type) {
            case 1: {
                startCountdown(param);
            }
            break;
            case 2: {
                cancelCountdown();
            }
            break;
            case 3: {
                progressReporting = status;
            }
            break;
            default:
                break;
        }
        return countdownMs;
    }

    private void startCountdown(long time) {
        // A zero or negative time cancels any countdown at once and, if reporting is on, tells the
        // client the remaining time that was passed in.
        countdownMs = time;
        if (countdownMs <= 0) {
            cancelCountdown();
            if (callback != null && progressReporting) {
                try {
                    callback.onDurationChanged(countdownMs);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        if (handler != null) {
            // Removing before posting keeps a single countdown chain; starting again replaces the
            // old one instead of running two ticks per second.
            handler.removeCallbacks(countdownTask);
            handler.post(countdownTask);
        }
    }

    /**
     * Resetting to 0 with the task removed means no pause happens later and handleTimerCommand
     * reports 0.
     */
    private void cancelCountdown() {
        countdownMs = 0;
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
    }

    /**
     * Runs right away, then once per second: starting from 3000 the value becomes 2000, 1000 and 0
     * over three ticks, and the following tick finds 0, pauses playback and posts no more;
     * starting from 2500 it goes 1500, 500, -500 and then pauses.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdownMs > 0) {
                countdownMs -= 1000;
                handler.postDelayed(this, 1000);
            } else {
                pause();
            }

            // The client sees the remaining time after every tick, including the final one that
            // pauses.
            if (callback != null && progressReporting) {
                try {
                    callback.onDurationChanged(countdownMs);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Binder stub for clients; it holds the service through a WeakReference, so the binder does
     * not keep the service reachable, and every method does nothing, or returns 0 or false, once
     * the service is gone.
     */
    static final class RemotePlayer extends IRadioPlayInterface.Stub {

        private final WeakReference<RadioPlayService> serviceRef;

        private RemotePlayer(RadioPlayService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void play() throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                service.play();
            }
        }

        @Override
        public void pause() throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                service.pause();
            }
        }

        @Override
        public void stop() throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                service.pauseAndStopForeground();
            }
        }

        @Override
        public void skipToNext() throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                service.shutdown();
            }
        }

        @Override
        public void skipToPrevious() throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                service.playNext(-1);
            }
        }

        @Override
        public void release() throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                service.playPrevious(-1);
            }
        }

        @Override
        public void setPlayMode(int mode) throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                service.seekTo(mode);
            }
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                return service.isPlaying();
            }
            return false;
        }

        /**
         * Returns the duration of the current player in milliseconds, and 0 when no player exists.
         */
        @Override
        public int getDuration() throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                return service.getDurationMs();
            }
            return 0;
        }

        /**
         * Returns the current playback position in milliseconds, and 0 when no player exists.
         */
        @Override
        public int getCurrentPosition() throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                return service.getCurrentPositionMs();
            }
            return 0;
        }

        @Override
        public void registerCallback(IRadioPlayCallback callback) throws RemoteException {
            if (callback == null) {
                return;
            }
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                service.callback = callback;
            }
        }

        @Override
        public void unregisterCallback(IRadioPlayCallback callback) throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                service.callback = null;
            }
        }

        @Override
        public void addPlayInfo(RadioPlayInfo playInfo) throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                service.prepareNext(playInfo);
            }
        }

        @Override
        public void setAutoPlay(boolean observerVip) throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                service.loadPlayListOrAutoPlay(observerVip);
            }
        }

        @Override
        public void seekTo(long position) throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                service.saveProgress(position);
            }
        }

        @Override
        public void setAutoPlayDelayed(boolean rightNow, int observerVip) throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                service.changeRadioSet(false, rightNow, observerVip);
            }
        }

        @Override
        public void setLooping(boolean looping) throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                service.setRepeat(looping);
            }
        }

        @Override
        public void setRepeatMode(int mode) throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                service.setPlayMode(mode);
            }
        }

        @Override
        public void setVolume(int action) throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                service.recordPosition(action);
            }
        }

        @Override
        public void setPlayInfo(RadioPlayInfo info) throws RemoteException {

        }

        @Override
        public long queryPosition(int type, long param, boolean status) throws RemoteException {
            RadioPlayService service = serviceRef.get();
            if (service != null) {
                return service.handleTimerCommand(type, param, status);
            }
            return 0;
        }
    }
}
