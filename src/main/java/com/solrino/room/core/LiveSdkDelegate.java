/*
 * Keeps the app-wide state of the one open room and its playback player in a lazily created
 * singleton. setDataLiveRoomInfo sets the room, and every funcType test, isLiveRoom and
 * isUseVideoPlayer read it back until quite clears it. createAliVcMediaPlayer picks the video view
 * or the audio player from that room and makes it playBackPlayer. That shared player is then
 * paused and resumed by phone calls, sampled by the repeating save task on the main-thread
 * Handler, and dropped by releaseAllPlayer. Listener lists are copied before each notify, so a
 * callback may add or remove listeners while it runs.
 */
package com.solrino.room.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.MediaController;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.log.Logger;
import com.solrino.player.UXAudioPlayer;
import com.solrino.player.UXVideoView;
import com.solrino.base.history.PlaybackHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The one place that knows which room is open and what kind it is, keeps the playback player, and
 * stands between the room and the streaming engine. The engine (camera, push and pull of the
 * stream) is a device; here it is only tracked as state, so the room's own code runs without it.
 */
public class LiveSdkDelegate {

    /**
     * Prefix of every Logger line written from this class.
     */
    private static final String TAG = "LiveSdkDelegate";

    /** funcType values of a room. */
    public static final int FUNC_PHONE_VOICE = 0;
    /**
     * getFuncType falls back to FUNC_PHONE_VOICE (0) when no room is set. isVideoRoomType counts
     * every value except 0 and FUNC_PC_VOICE as video, so a value added later is treated as video
     * unless it is excluded there too.
     */
    public static final int FUNC_PC_VIDEO = 1;
    public static final int FUNC_PC_VOICE = 2;
    public static final int FUNC_VR_VIDEO = 3;
    public static final int FUNC_OBS_VIDEO = 4;
    public static final int FUNC_WB_VIDEO = 5;
    public static final int FUNC_MOBILE_VIDEO = 6;
    /**
     * None of the type tests below names it, but isVideoRoomType counts it as video, so its
     * playback goes to UXVideoView.
     */
    public static final int FUNC_VIRTUAL = 7;

    /** IM channel type of the room being entered, taken from its room info. */
    public static int currentIMType;

    /** A room counts as a long visit after ten minutes in it. */
    private static final long LONG_STAY_MILLIS = 10 * 60 * 1000L;
    /**
     * Period of savePlaybackRunnable: the first save comes 5 s after startSavePlaybackRunnable,
     * then one every 5 s, e.g. at 5, 10, 15 and 20 s for a 23 s playback.
     */
    private static final long SAVE_PLAYBACK_INTERVAL = 5000L;

    /** What the background music of the room is for. */
    public enum MusicCategory {
        /**
         * quite resets the category to NORMAL, so every new room starts with NORMAL.
         */
        NORMAL, PIA
    }

    /** Playback player events. */
    public interface PlayerStatusListener {
        void onPrepared();

        /**
         * what and extra reach listeners unchanged from notifyError or notifyInfo; their meaning
         * comes from the caller of those methods.
         */
        void onPlaybackError(int what, int extra);

        void onPlaybackInfo(int what, int extra);

        void onPlaybackCompleted();
    }

    /** The same events, under the name the lock screen uses. */
    public interface MediaPlayerStatusListener extends PlayerStatusListener {
    }

    /** Start and end of the live of the room being played. */
    public interface LiveRoomEndListener {
        void onLiveRoomEnded();

        /**
         * notifyLiveRoomState calls onLiveRoomEnded and then this method for the same end, so a
         * listener gets both, one after the other.
         */
        void onLiveRoomEnd();

        void onLiveRoomStart();
    }

    /**
     * Created once under the class lock and never set back to null here, so destroy resets state
     * but the object stays.
     */
    private static LiveSdkDelegate instance;

    /**
     * Starts as the holder's context; getInstance(Context, boolean) replaces it with the
     * application context when there is one, so this long-lived object does not keep a passed
     * Activity.
     */
    private Context context;
    /**
     * Overwritten on every getInstance(Context, boolean) call; the no-argument getInstance leaves
     * it as it is.
     */
    private boolean isHost;
    private DataLiveRoomInfo dataLiveRoomInfo;
    /**
     * While true, onUiDestroy keeps inAvRoom, and isLiveRoom stays true after the room's screen is
     * gone.
     */
    private boolean backgroundPlaying;
    private boolean inAvRoom;
    /**
     * Read from SystemClock.elapsedRealtime; 0 means no stay is being timed, and quite sets it
     * back to 0.
     */
    private long enterRoomTime;
    private boolean voiceBackwards;
    private float audioLevel;
    private int shortVideoStatus;
    private MusicCategory curMusicCategory = MusicCategory.NORMAL;
    /**
     * Seat index to uid as a String. It is cleared whenever the user leaves the AV room, and
     * getCurrentOnMicBeans hands out this same map, so changes by callers show here.
     */
    private final Map<Integer, String> currentOnMicBeans = new HashMap<>();

    private UXVideoView uxVideoView;
    private UXAudioPlayer uxAudioPlayer;
    /**
     * Whichever of the two players was initialised last; null after releaseAllPlayer. The call
     * handling, the save task and startPlayAgain all act on it.
     */
    private MediaController.MediaPlayerControl playBackPlayer;
    /**
     * Set only when a call paused a player that was playing, so the end of the call resumes that
     * player and not one the user paused.
     */
    private boolean pausedByCall;

    private final List<PlayerStatusListener> playerStatusListeners = new ArrayList<>();
    private final List<LiveRoomEndListener> liveRoomEndListeners = new ArrayList<>();
    /**
     * Main looper, so the position saves run on the UI thread together with the player calls.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable savePlaybackRunnable = new Runnable() {
        @Override
        public void run() {
            // With no player or no room the save is skipped, but the task still reposts below, so
            // the loop runs until removeSavePlaybackRunnable stops it.
            if (playBackPlayer != null && dataLiveRoomInfo != null) {
                PlaybackHistory.savePosition(dataLiveRoomInfo.getRoomId(), playBackPlayer.getCurrentPosition());
            }
            // Reposting itself is what makes the save repeat.
            handler.postDelayed(this, SAVE_PLAYBACK_INTERVAL);
        }
    };

    private LiveSdkDelegate(Context context) {
        this.context = context;
    }

    public static synchronized LiveSdkDelegate getInstance() {
        if (instance == null) {
            instance = new LiveSdkDelegate(AppContextHolder.getInstance().getContext());
        }
        return instance;
    }

    /** The delegate for a room the user enters as host or as viewer. */
    public static synchronized LiveSdkDelegate getInstance(Context context, boolean isHost) {
        // Goes through the no-argument path, so both overloads return the same object.
        LiveSdkDelegate delegate = getInstance();
        if (context != null) {
            delegate.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        delegate.isHost = isHost;
        return delegate;
    }

    /**
     * Creates the singleton early; later calls return the same object.
     */
    public static void init() {
        getInstance();
    }

    public static void initLog() {
        Logger.log(TAG, "live sdk log on");
    }

    public static boolean isMobileVideoLive(int funcType) {
        return funcType == FUNC_MOBILE_VIDEO;
    }

    public Context getContext() {
        return context;
    }

    public boolean isHost() {
        return isHost;
    }

    // ---- the room ----

    /**
     * Makes roomInfo the current room; entering marks the start of the stay used by
     * isInRoomMoreThan10Min.
     */
    public void setDataLiveRoomInfo(DataLiveRoomInfo roomInfo, boolean enter) {
        this.dataLiveRoomInfo = roomInfo;
        if (enter) {
            enterRoomTime = SystemClock.elapsedRealtime();
        }
    }

    public DataLiveRoomInfo getDataLiveRoomInfo() {
        return dataLiveRoomInfo;
    }

    public long getRoomId() {
        // 0 with no room; quitSelfLiveRoom compares the String form of this id.
        return dataLiveRoomInfo == null ? 0L : dataLiveRoomInfo.getRoomId();
    }

    public int getRoomStatus() {
        return dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getStatus();
    }

    public int getFuncType() {
        return dataLiveRoomInfo == null ? FUNC_PHONE_VOICE : dataLiveRoomInfo.getFuncType();
    }

    /** True while a live (not a playback) room is open, whether on screen or in the background. */
    public boolean isLiveRoom() {
        // Needs a room whose status is 4, plus either the AV room or background playing. A room
        // kept after onUiDestroy by backgroundPlaying therefore still counts.
        return dataLiveRoomInfo != null && (inAvRoom || backgroundPlaying) && dataLiveRoomInfo.getStatus() == 4;
    }

    public boolean isInAvRoom() {
        return inAvRoom;
    }

    public void setInAvRoom(boolean inAvRoom) {
        this.inAvRoom = inAvRoom;
        // Leaving clears the mic seats, so canJumpGroupChat and stopTalk no longer find the user
        // on a seat.
        if (!inAvRoom) {
            currentOnMicBeans.clear();
        }
    }

    public boolean isInRoomMoreThan10Min() {
        // The check on enterRoomTime being above 0 keeps a stay that was never started, or was
        // reset by quite, at false. For example, entered at 1,000,000 ms and now at 1,600,000 ms
        // gives 600,000 ms, which is exactly ten minutes, so it returns true.
        return enterRoomTime > 0 && SystemClock.elapsedRealtime() - enterRoomTime >= LONG_STAY_MILLIS;
    }

    /** A group chat can be opened unless the user is in a live room that keeps the microphone. */
    public boolean canJumpGroupChat() {
        // Outside a live room this is always true. Inside one, a viewer with uid 42 sitting on
        // seat 3 makes the map {3: "42"}, containsValue("42") is true, and the method returns
        // false; the host always gets false.
        return !(isLiveRoom() && (isHost || currentOnMicBeans.containsValue(String.valueOf(ServiceHub.getInstance().getAccountService().getUid()))));
    }

    public boolean isMobileVideoLive() {
        return isMobileVideoLive(getFuncType());
    }

    public boolean isNotMobileVideoLive() {
        return !isMobileVideoLive();
    }

    public boolean isPCVideoRoomType() {
        return getFuncType() == FUNC_PC_VIDEO;
    }

    public boolean isPCVoiceRoomType() {
        return getFuncType() == FUNC_PC_VOICE;
    }

    public boolean isPCRoomType() {
        return isPCVideoRoomType() || isPCVoiceRoomType();
    }

    public boolean isVRVideoRoomType() {
        return getFuncType() == FUNC_VR_VIDEO;
    }

    public boolean isOBSVideoRoomType() {
        return getFuncType() == FUNC_OBS_VIDEO;
    }

    public boolean isWBVideoLive() {
        return getFuncType() == FUNC_WB_VIDEO;
    }

    public boolean isVideoRoomType() {
        int funcType = getFuncType();
        // Only the two voice types are excluded, so with no room (type 0) this is false.
        return funcType != FUNC_PHONE_VOICE && funcType != FUNC_PC_VOICE;
    }

    /** A playback of a video room plays in the video view; any other in the audio player. */
    public boolean isUseVideoPlayer() {
        // With no room this is false, so createAliVcMediaPlayer falls back to the audio player.
        return dataLiveRoomInfo != null && isVideoRoomType();
    }

    // ---- background playing ----

    public boolean isBackgroundPlaying() {
        return backgroundPlaying;
    }

    public void setBackgroundPlaying(boolean backgroundPlaying) {
        this.backgroundPlaying = backgroundPlaying;
    }

    /** Leaves the room that kept playing in the background, if any. */
    public void backgroudPlayQuitRoom() {
        // Returns early so that a room open on screen is not torn down by this call.
        if (!backgroundPlaying) {
            return;
        }
        backgroundPlaying = false;
        // Players are released first, which also stops the save task, before quite forgets the
        // room.
        releaseAllPlayer();
        quite();
    }

    /** The host leaves the room roomId that it streams. */
    public void quitSelfLiveRoom(String roomId) {
        Logger.log(TAG, "quitSelfLiveRoom " + roomId);
        // With no room, or another room's id, nothing happens.
        if (dataLiveRoomInfo != null && String.valueOf(dataLiveRoomInfo.getRoomId()).equals(roomId)) {
            quite();
        }
    }

    /** Leaves the engine's room and forgets the room. */
    public void quite() {
        // Goes through setInAvRoom so the mic seat map is cleared as well; the players are left as
        // they are.
        setInAvRoom(false);
        backgroundPlaying = false;
        dataLiveRoomInfo = null;
        enterRoomTime = 0;
        curMusicCategory = MusicCategory.NORMAL;
        shortVideoStatus = 0;
    }

    /** The app's home is going away: leaves any room and drops the listeners. */
    public void destroy() {
        // Stops the repeating save before the room is cleared and the listeners are dropped.
        removeSavePlaybackRunnable();
        quite();
        playerStatusListeners.clear();
        liveRoomEndListeners.clear();
    }

    /** The room's screen went away; a room playing in the background stays. */
    public void onUiDestroy() {
        // Only a room that is not playing in the background leaves the AV room here.
        if (!backgroundPlaying) {
            setInAvRoom(false);
        }
    }

    /** A phone call pauses the room's playback; it goes on when the call is over. */
    public void onCallStateChanged(int state) {
        // With no player the call is ignored and pausedByCall keeps its value.
        if (playBackPlayer == null) {
            return;
        }
        // Ringing and then off-hook: the first state pauses the player and sets the flag; the
        // second finds it not playing and leaves the flag set; idle then resumes it once.
        if (state == android.telephony.TelephonyManager.CALL_STATE_IDLE) {
            if (pausedByCall) {
                pausedByCall = false;
                playBackPlayer.start();
            }
        } else if (playBackPlayer.isPlaying()) {
            pausedByCall = true;
            playBackPlayer.pause();
        }
    }

    /** The phone state as the telephony broadcast names it (TelephonyManager.EXTRA_STATE_*). */
    public void onCallStateChanged(String state) {
        // Any other string, null included, is handled as idle, which resumes a player that a call
        // paused.
        if (android.telephony.TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            onCallStateChanged(android.telephony.TelephonyManager.CALL_STATE_RINGING);
        } else if (android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            onCallStateChanged(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK);
        } else {
            onCallStateChanged(android.telephony.TelephonyManager.CALL_STATE_IDLE);
        }
    }

    // ---- engine state ----

    public void recreateSurfaceViewToEngin() {
        Logger.log(TAG, "recreateSurfaceViewToEngin");
    }

    public void reportHostReadyPk(long pkId) {
        Logger.log(TAG, "reportHostReadyPk " + pkId);
    }

    /** Ear return: the host hears the own voice in the headset. */
    public void setEnableVoiceBackwards(boolean enable) {
        this.voiceBackwards = enable;
    }

    public boolean isEnableVoiceBackwards() {
        return voiceBackwards;
    }

    public float getAudioLevel() {
        return audioLevel;
    }

    public void setAudioLevel(float audioLevel) {
        this.audioLevel = audioLevel;
    }

    public int getShortVideoStatus() {
        return shortVideoStatus;
    }

    public void setShortVideoStatus(int shortVideoStatus) {
        this.shortVideoStatus = shortVideoStatus;
    }

    public MusicCategory getCurMusicCategory() {
        return curMusicCategory;
    }

    public void setCurMusicCategory(MusicCategory category) {
        this.curMusicCategory = category;
    }

    /** Who is on the mics now: seat index to uid. */
    public Map<Integer, String> getCurrentOnMicBeans() {
        return currentOnMicBeans;
    }

    // ---- players ----

    public UXVideoView getUxVideoView() {
        return uxVideoView;
    }

    /**
     * An existing view is reused, but playBackPlayer still switches to it, so the other player is
     * not released when the kind changes.
     */
    public UXVideoView initUxVideoPlayer() {
        if (uxVideoView == null) {
            uxVideoView = new UXVideoView(context);
        }
        playBackPlayer = uxVideoView;
        return uxVideoView;
    }

    public UXAudioPlayer initUxAudioPlayer() {
        if (uxAudioPlayer == null) {
            uxAudioPlayer = new UXAudioPlayer(context);
        }
        playBackPlayer = uxAudioPlayer;
        return uxAudioPlayer;
    }

    /** Builds the player of the current room's playback and points it at url. */
    public MediaController.MediaPlayerControl createAliVcMediaPlayer(String url) {
        // The choice reads the current room, so setDataLiveRoomInfo must come first; with no room
        // the audio player is used.
        if (isUseVideoPlayer()) {
            initUxVideoPlayer().setVideoPath(url);
        } else {
            initUxAudioPlayer().setDataSource(url);
        }
        return playBackPlayer;
    }

    /**
     * Restarts the live player from the current position of the stream, e.g. after another
     * bit rate was chosen.
     */
    /** Sends a one-to-one message to a user in the room through the engine's IM channel. */
    public void sendCustomMessageC2C(String toUid, String message) {
        Logger.log(TAG, "sendCustomMessageC2C " + toUid + " " + message);
    }

    /** Leaves the mic: this user no longer talks in the room. */
    public void stopTalk() {
        String me = String.valueOf(ServiceHub.getInstance().getAccountService().getUid());
        // values().remove drops at most one seat entry whose value equals this uid; with no match
        // the map stays unchanged.
        currentOnMicBeans.values().remove(me);
    }

    public void startPlayAgain() {
        if (playBackPlayer != null) {
            // Pause and then start on the same player; with no player nothing happens.
            playBackPlayer.pause();
            playBackPlayer.start();
        }
    }

    public MediaController.MediaPlayerControl getPlayBackPlayer() {
        return playBackPlayer;
    }

    public void releaseAllPlayer() {
        // The save task stops before the players are set to null; the task would skip a null
        // player anyway, but it would keep reposting.
        removeSavePlaybackRunnable();
        if (uxVideoView != null) {
            uxVideoView.release();
            uxVideoView = null;
        }
        if (uxAudioPlayer != null) {
            uxAudioPlayer.release();
            uxAudioPlayer = null;
        }
        playBackPlayer = null;
    }

    /** Saves the playback position every few seconds, so a later visit resumes there. */
    public void startSavePlaybackRunnable() {
        // Removing first means repeated calls keep a single save loop instead of stacking several.
        handler.removeCallbacks(savePlaybackRunnable);
        handler.postDelayed(savePlaybackRunnable, SAVE_PLAYBACK_INTERVAL);
    }

    public void removeSavePlaybackRunnable() {
        handler.removeCallbacks(savePlaybackRunnable);
    }

    public void addMediaPlayerStatusListener(PlayerStatusListener listener) {
        // null and duplicate listeners are ignored, so each listener gets an event once.
        if (listener != null && !playerStatusListeners.contains(listener)) {
            playerStatusListeners.add(listener);
        }
    }

    public void removeMediaPlayerStatusListener(PlayerStatusListener listener) {
        playerStatusListeners.remove(listener);
    }

    public void addLiveRoomEndListener(LiveRoomEndListener listener) {
        if (listener != null && !liveRoomEndListeners.contains(listener)) {
            liveRoomEndListeners.add(listener);
        }
    }

    public void notifyPrepared() {
        // Looping over a copy lets a listener remove itself inside its callback without a
        // ConcurrentModificationException.
        for (PlayerStatusListener listener : new ArrayList<>(playerStatusListeners)) {
            listener.onPrepared();
        }
    }

    public void notifyError(int what, int extra) {
        for (PlayerStatusListener listener : new ArrayList<>(playerStatusListeners)) {
            listener.onPlaybackError(what, extra);
        }
    }

    public void notifyInfo(int what, int extra) {
        for (PlayerStatusListener listener : new ArrayList<>(playerStatusListeners)) {
            listener.onPlaybackInfo(what, extra);
        }
    }

    public void notifyCompleted() {
        for (PlayerStatusListener listener : new ArrayList<>(playerStatusListeners)) {
            listener.onPlaybackCompleted();
        }
    }

    /** The live of the current room ended (ended true) or started. */
    public void notifyLiveRoomState(boolean ended) {
        // The same copy is used for every listener, so one that is added during a callback first
        // hears the next state.
        for (LiveRoomEndListener listener : new ArrayList<>(liveRoomEndListeners)) {
            if (ended) {
                listener.onLiveRoomEnded();
                listener.onLiveRoomEnd();
            } else {
                listener.onLiveRoomStart();
            }
        }
    }
}
