/*
 * Keeps one shared controller for the radio playback service: it starts and binds the service,
 * drives it through the IRadioPlayInterface proxy, and relays the service's IRadioPlayCallback
 * events to registered RadioPlayListener objects. Commands issued before binding completes are
 * ignored, except startPlayback, which is queued and replayed once onServiceConnected stores the
 * proxy and registers the callback. Most service callbacks may arrive on binder threads and are
 * posted to one Handler, so listener notification, seeking and analytics run on that handler's
 * thread. The current set, the progress counter, the danmaku buffer and the set cache are shared
 * across these paths, and progress reports and playlist loading are delegated to a
 * RadioPlayManager.
 */
package com.solrino.radio.play.forground;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.proxy.cache.ProxyCache;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.RadioDanmakuData;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.network.NetworkUtils;
import com.solrino.radio.IRadioPlayCallback;
import com.solrino.radio.IRadioPlayInterface;
import com.solrino.radio.listener.RadioStateListener;
import com.solrino.radio.prefs.RadioPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/***
 * 播放项目的管理工具
 */

public class RadioPlayServiceManager {
    /**
     * Period of the progress loop; 30 000 / 200 means every 150 ticks reach SAVE_INTERVAL_MS and
     * trigger a periodic report.
     */
    private static final int PROGRESS_INTERVAL_MS = 200;
    private static final int SAVE_INTERVAL_MS = 30 * 1000;

    private static final String TAG = "RadioPlayServiceManager";
    private static final RadioPlayServiceManager INSTANCE = new RadioPlayServiceManager();
    /**
     * Receives the current set, progress reports, playlist loading and set-info requests that this
     * manager delegates.
     */
    private final RadioPlayManager reporter = new RadioPlayManager();
    public static final String DEFAULT_PAGE_NAME = "Android_"
            + RadioPlayServiceManager.class.getName();
    /**
     * Iterated on the handler thread by every relayed callback; adding and removing go through
     * synchronized methods.
     */
    private final List<RadioPlayListener> listeners = new ArrayList<RadioPlayListener>();
    /**
     * The no-argument constructor binds to the looper of the thread that initialises this class,
     * so posted callbacks and the progress loop all run there.
     */
    private final Handler handler = new Handler();
    /**
     * Every value stored is the shared serviceConnection; weak keys let a context's entry
     * disappear once the context is collected.
     */
    private final WeakHashMap<Context, ServiceConnection> boundContexts = new WeakHashMap<Context, ServiceConnection>(
            2);
    private PlayServiceConnection serviceConnection = new PlayServiceConnection();
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; most commands below
     * return early while it is null.
     */
    private IRadioPlayInterface radioService;
    private RadioSetListener radioSetListener;
    private DataRadioDramaSet currentSet;
    /**
     * Shared by setPlayTarget, setAutoPlay and the queued startPlayback, whose replay reads it
     * back on connect.
     */
    private boolean autoPlay;
    /**
     * Milliseconds counted by the progress loop since the last periodic report; playRadioSet
     * resets it to zero.
     */
    private int progressElapsed;
    private ProxyCache proxyCache;

    /**
     * Pending request fields hold a startPlayback call made before the service is connected;
     * onServiceConnected replays it when both id and start time are above zero.
     */
    private long pendingRadioId;
    private long pendingStartTime;
    private boolean pendingOption;
    private String fromPage;
    private long countDownTime;
    private String clickPageName;
    private boolean playbackEnabled = true;
    private List<RadioDanmakuData> danmakuList = new ArrayList<>();
    private long danmakuSetId;
    /**
     * Keyed by set id; cacheRadioSet empties it when a set from another drama arrives.
     */
    private HashMap<Long, DataRadioDramaSet> radioSetCache = new HashMap<>();
    private boolean ready;
    /**
     * Created lazily and shared by the JSON parsing of service messages and the result-report
     * logging.
     */
    private Gson gson;

    private RadioPlayServiceManager() {
    }

    /**
     * The instance is built during class initialisation, so the handler and the service connection
     * exist before any caller gets it.
     */
    public static RadioPlayServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * 启动播放服务
     */
    public synchronized void startService(final Context context) {
        // On API 26 and later the service is started as a foreground service, which then has to
        // enter the foreground within the platform's time limit.
        Intent intent = new Intent(context, RadioPlayService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public synchronized void bindService(final Context context) {
        // BIND_AUTO_CREATE creates the service if it is not running; the connection callback later
        // routes the binder to onServiceConnected.
        Intent intent = new Intent(context, RadioPlayService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        boundContexts.put(context, serviceConnection);
    }

    /**
     * Does nothing until the service has connected, and only unbinds a context that bindService
     * recorded; the looked-up value is only used as that check because every entry holds the same
     * connection.
     */
    public synchronized void unbindService(Context context) {
        if (radioService == null) {
            return;
        }

        Logger.d(TAG, "PlayService unbindService....");
        ServiceConnection serviceConnection = boundContexts.remove(context);
        if (serviceConnection != null) {
            context.unbindService(this.serviceConnection);
        }
    }

    public synchronized void addPlayListener(RadioPlayListener listener) {
        addPlayListenerAndSync(listener, true);
    }

    /**
     * The new listener is brought up to date before it is added, so the replayed events reach it
     * once and are not sent to the other listeners.
     */
    public synchronized void addPlayListenerAndSync(RadioPlayListener listener, boolean isSend) {
        if (listener == null) {
            return;
        }
        syncListenerState(listener, isSend);
        Logger.d(TAG, "PlayService register play status listener");
        listeners.add(listener);
    }

    /**
     * Replays current state in the order set changed, prepared, play status, then a seek to the
     * live position; with no current set or no bound service the listener gets nothing, and isSend
     * false skips only the set callback.
     */
    private void syncListenerState(RadioPlayListener listener, boolean isSend) {
        if (currentSet == null || radioService == null) {
            return;
        }

        if (isSend) {
            listener.onRadioSetChanged(currentSet);
        }

        listener.onPrepared();

        listener.onPlayStatusChanged(isPlaying());

        listener.onSeekComplete(getCurrentPosition());
    }

    public synchronized void removePlayListener(RadioPlayListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Only reached from release, after the service has been told to stop.
     */
    private synchronized void clearListeners() {
        listeners.clear();
        handler.removeCallbacks(null);
    }

    /**
     * Returns false both when unbound and when the remote call fails, so callers cannot tell those
     * cases from a paused player.
     */
    public synchronized boolean isPlaying() {
        if (radioService != null) {
            try {
                return radioService.isPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Yields 0 when unbound or on a remote failure; the progress loop stops only on negative
     * values, so it keeps ticking at 0 in those cases.
     */
    public synchronized int getCurrentPosition() {
        if (radioService != null) {
            try {
                return radioService.getCurrentPosition();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * 当前歌曲时长
     */
    public synchronized int getDuration() {
        if (radioService != null) {
            try {
                return radioService.getDuration();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Reports the seek to analytics first, then forwards the position through setPlayMode, then
     * tells listeners onSeekComplete with the requested position at once rather than waiting for
     * the service to confirm.
     */
    public synchronized void seekTo(int whereto) {
        if (radioService == null) {
            return;
        }

        try {
            reportSeek(whereto);
            radioService.setPlayMode(whereto);
            for (RadioPlayListener listener : listeners) {
                listener.onSeekComplete(whereto);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public synchronized void play() {
        if (radioService == null) {
            return;
        }

        try {
            radioService.play();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public synchronized void stopPlay() {
        if (radioService == null) {
            return;
        }
        Logger.d(TAG, "PlayService service manager stop play......");

        try {
            radioService.stop();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public synchronized void pause() {
        if (radioService == null) {
            return;
        }

        try {
            radioService.pause();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops, then calls skipToNext, then drops all listeners; if either remote call throws, the
     * listeners are kept.
     */
    public synchronized void release() {
        if (radioService == null) {
            return;
        }

        try {
            radioService.stop();
            radioService.skipToNext();
            clearListeners();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean isServiceBound() {
        return radioService != null;
    }

    public boolean isPlaybackEnabled() {
        return playbackEnabled;
    }

    public void setPlaybackEnabled(boolean enablePlayback) {
        this.playbackEnabled = enablePlayback;
    }

    public DataRadioDramaSet getCurrentSet() {
        return currentSet;
    }

    /**
     * Removes non-radio entries from the given list in place and returns that same list; null
     * entries are kept, and a null or empty input yields null instead of an empty list.
     */
    private List<DataRadioDramaSet> filterRadioSets(List<DataRadioDramaSet> radioSets) {
        if (radioSets == null || radioSets.size() <= 0) {
            return null;
        }
        Iterator<DataRadioDramaSet> iterator = radioSets.iterator();
        while (iterator.hasNext()) {
            DataRadioDramaSet radio = iterator.next();
            if (radio != null && !radio.isRadioType()) {
                iterator.remove();
            }
        }
        return radioSets;
    }

    /**
     * Uses the set last passed to playRadioSet, so before any set is chosen the result carries
     * code -1.
     */
    public ReasonInfo checkPlayable() {
        return evaluatePlayable(currentSet);
    }

    /**
     * 触发播放权限之前检查播放权限
     */
    public void notifyPlayableState(RadioStateListener listener) {
        ReasonInfo reasonInfo = evaluatePlayable(currentSet);
        if (listener == null || reasonInfo == null) {
            return;
        }
        if (reasonInfo.isCodeOne()) {
            listener.onStart();
        } else if (reasonInfo.isCodeTwo()) {
            listener.onResume();
        } else if (reasonInfo.isCodeZero()) {
            listener.onRelease();
        }
    }

    /**
     * 检查电台是否授权播放
     */
    private ReasonInfo evaluatePlayable(DataRadioDramaSet radioSet) {
        ReasonInfo reasonInfo = new ReasonInfo(0, null);
        if (radioSet == null) {
            reasonInfo.code = -1;
            reasonInfo.msg = "this radio is null";
            return reasonInfo;
        }
        boolean vip = ServiceHub.getInstance().getAccountService().isVip();
        if (radioSet.isVipFree() && !vip) {
            reasonInfo.code = 1;
            reasonInfo.msg = "this radio is only free to vip";
        }
        if (radioSet.isSetNeedBuy()) {
            DataRadioDrama radioDrama = radioSet.getRadioDramaResp();
            if (radioDrama != null && !radioDrama.isBuy()) {
                if (reporter.isDownloaded() && !NetworkUtils.isConnected(AppContextHolder.getInstance().getContext())) {
                    return reasonInfo;
                }
                reasonInfo.code = 2;
                reasonInfo.msg = "this radio is need buy";
            }
        }
        return reasonInfo;
    }

    private final IRadioPlayCallback serviceCallback = new IRadioPlayCallback.Stub() {

        @Override
        public void onStop() throws RemoteException {
        }

        // Starts or stops the progress loop right away, then posts the listener update; when
        // playback stops, the position is saved into the current set and a progress report is sent
        // before listeners hear onPlayStatusChanged(false).
        @Override
        public void onLoadingChanged(final boolean playing) throws RemoteException {
            Logger.d(TAG, "PlayService RadioPlayServiceManager onPlayStatusChanged isPlaying:"
                    + playing);
            if (playing) {
                // Repeated true events can schedule extra copies, but each run of progressRunnable
                // removes pending copies before reposting, so only one loop survives.
                handler.postDelayed(progressRunnable, PROGRESS_INTERVAL_MS);
            } else {
                handler.removeCallbacks(progressRunnable);
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "PlayService manager onPlayStatusChanged listener size:"
                            + listeners.size());
                    if (!playing) {
                        reporter.reportPlayProgress();
                        if (currentSet != null) {
                            currentSet.setProgress(getCurrentPosition());
                        }
                    }
                    for (RadioPlayListener listener : listeners) {
                        listener.onPlayStatusChanged(playing);
                    }
                }
            });

        }

        // Handled as the end of playback: listeners get onPlayCompleted, progress is reported, and
        // the service is sent true and 0 through setAutoPlayDelayed, the same arguments
        // playWithIndex sends for auto-playing index 0.
        @Override
        public void onPrepared() throws RemoteException {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (RadioPlayListener listener : listeners) {
                        listener.onPlayCompleted();
                    }
                    reporter.reportPlayProgress();
                    Logger.d(TAG,
                            "onPlayCompleted is player playing:"
                                    + RadioPlayServiceManager.this.isPlaying());
                    try {
                        radioService.setAutoPlayDelayed(true, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public void onBufferUpdate(final int percent, final int duration)
                throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (RadioPlayListener listener : listeners) {
                        listener.onPlayerEvent(percent, duration);
                    }
                }
            });
        }

        // Handled as the player becoming ready: it reports the click and a result code of 200,
        // notifies onPrepared, then chooses a resume position and seeks to it.
        @Override
        public void onTimeUpdate(final long current, final long duration, final long radioSetId)
                throws RemoteException {
            Logger.d(TAG, "PlayService manager onPrepared.......");

            handler.post(new Runnable() {
                @Override
                public void run() {
                    reportPlayClick(radioSetId);
                    reportPlayResult(200, radioSetId);

                    for (RadioPlayListener listener : listeners) {
                        listener.onPrepared();
                    }
                    int progress = (int) current;
                    // A position at or past the duration restarts from 0, e.g. current 5000 with
                    // duration 4000 gives 0.
                    progress = progress >= duration ? 0 : progress;
                    //读取离线缓存播放进度
                    if (!NetworkUtils.isConnected(AppContextHolder.getInstance().getContext())) {
                        // Offline, the progress saved under the prefs key for this set id replaces
                        // the service's value, defaulting to 0 when none is stored.
                        progress = (Integer) RadioPrefs.getValue("sp_key_radio_current_play_progress" + radioSetId, 0);
                    }
                    // Seeks only strictly inside the track, e.g. 12000 with a 60000 duration
                    // seeks, while 0 or a value at the duration does not; seekTo also sends a seek
                    // report and onSeekComplete to listeners.
                    if (progress > 0 && progress < getDuration()) {
                        seekTo(progress);
                    }
                    reporter.reportPlayProgress();
                }
            });
        }

        @Override
        public void onCompletion() throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reporter.reportPlayProgress();
                }
            });
        }

        // Falls back to set id 0 when no set is current, though reportPlayResult then sends
        // nothing; listeners still receive onError with the raw codes.
        @Override
        public void onError(final int what, final int extra) throws RemoteException {
            Logger.d(TAG, "PlayService manager onError.......");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long radioId = 0L;
                    if (getCurrentSet() != null)
                        radioId = getCurrentSet().getSetId();
                    reportPlayResult(what, radioId);
                    for (RadioPlayListener listener : listeners) {
                        listener.onError(what, extra);
                    }
                }
            });
        }

        // Not posted to the handler; the title goes to ToastUtils.show straight from the calling
        // thread.
        @Override
        public void onTrackChanged(String title, final long duration) throws RemoteException {
            ToastUtils.show(title);
        }

        // Stores the value as the countdown time, clears fromPage when it reaches 0, and passes it
        // to the single RadioSetListener if one is set.
        @Override
        public void onDurationChanged(final long time) throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setCountDownTime(time);
                    if (time == 0) {
                        setFromPage("");
                    }
                    if (null != radioSetListener) {
                        radioSetListener.onRadioSetChanged(time);
                    }
                }
            });
        }

        // Listeners hear onRadioSetSwitched before the new set id and play flag are handed to the
        // reporter through pushPlayState.
        @Override
        public void onSeek(final long setId, final boolean isPlay) throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (RadioPlayListener listener : listeners) {
                        listener.onRadioSetSwitched();
                    }
                    pushPlayState(setId, isPlay);
                }
            });

        }

        // Runs on the calling thread without posting; the message is JSON for RadioReportData, and
        // any action other than set_play_info is reported as a click.
        @Override
        public void onTitleChanged(String message) throws RemoteException {
            if (gson == null) {
                gson = new Gson();
            }
            RadioReportData data = gson.fromJson(message, RadioReportData.class);
            if (data == null) {
                return;
            }
            String action = data.action;
            if ("set_play_info".equals(action)) {
                reportSetPlayInfo(data);
            } else {
                reportClick(data);
            }
        }

        // Does nothing offline; online it hands the reporter the set from radioSetCache when the
        // reporter says it holds that id, and otherwise asks the reporter to refresh the set's
        // info.
        @Override
        public void onBufferedPosition(final long setId) throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkUtils.isConnected(AppContextHolder.getInstance().getContext())) {
                        return;
                    }
                    if (reporter.hasCachedSet(setId)) {
                        reporter.setLastSet(radioSetCache.get(setId));
                    } else {
                        reporter.refreshSetInfo(setId);
                    }
                }
            });
        }
    };

    /**
     * The callback is registered and the play mode sent before any queued request is replayed, so
     * the replay sees a fully set-up service; the replay reuses the autoPlay value saved by the
     * earlier startPlayback call.
     */
    private void onServiceConnected(IBinder service) {
        Logger.d(TAG, "PlayService onServiceConnected");
        radioService = IRadioPlayInterface.Stub.asInterface(service);
        try {
            radioService.registerCallback(serviceCallback);
            sendUserInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (pendingRadioId > 0 && pendingStartTime > 0) {
            startPlayback(pendingStartTime, autoPlay, pendingRadioId, pendingOption);
            pendingRadioId = 0L;
            pendingStartTime = 0L;
        }
    }

    /**
     * The proxy is cleared in finally, so even a failed unregister leaves the manager unbound and
     * its commands inert.
     */
    private void onServiceDisconnected() {
        Logger.d(TAG, "PlayService onServiceDisconnected");

        try {
            radioService.unregisterCallback(serviceCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            radioService = null;
        }
    }

    /**
     * Each tick pushes the position to listeners and reschedules itself 200 ms later; a negative
     * position ends the loop without rescheduling.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int position = getCurrentPosition();
            if (position < 0) {
                return;
            }

            for (RadioPlayListener listener : listeners) {
                listener.onProgress(position);
            }

            handler.removeCallbacks(progressRunnable);
            handler.postDelayed(progressRunnable, PROGRESS_INTERVAL_MS);
            progressElapsed += PROGRESS_INTERVAL_MS;
            // Fires after 150 ticks; while no set is current the counter keeps growing and reports
            // as soon as a set appears.
            if (progressElapsed >= SAVE_INTERVAL_MS && currentSet != null) {
                //每隔30s上报一次进度
                reporter.reportPlayStart();
                reporter.reportPlayProgress();
                progressElapsed = 0;
            }
        }
    };

    /**
     * 播放结果上报
     */
    private void reportPlayResult(int code, long radioSetId) {
        DataRadioDramaSet currentSet = getCurrentSet();
        if (currentSet == null) {
            return;
        }
        int type = currentSet.getCurrentSoundQualityType();
        HashMap<String, String> reportMap = new HashMap<>(8);
        reportMap.put("radioId", String.valueOf(currentSet.getRadioDramaId()));
        reportMap.put("radiosetId", String.valueOf(radioSetId));
        reportMap.put("playUrl", currentSet.getSetAudioUrl());
        reportMap.put("urlType", String.valueOf(type));
        reportMap.put("errorcode", String.valueOf(code));

        int netId = 0;
        switch (code) {
            case 200:
            case 12001:
            case 12002:
            case 12003:
            case 12004:
            case 12005:
            case 12010:
            case 12011:
                netId = 1;
                break;

            default:
                break;
        }

        if (netId == 0) {
            if (gson == null) {
                gson = new Gson();
            }
            Logger.d(TAG, "reportPlayResult : getPageName() = Android_RadioFragmentuxParams = " + gson.toJson(reportMap));
        } else {
            AnalyticsManager.getInstance().builder("radio_play", "play_result").setType("7").setPageName("Android_RadioFragment").setParams(reportMap).report();
        }
    }

    /**
     * 上报播放时长，自动播放时长等
     */
    private void reportSetPlayInfo(RadioReportData data) {
        DataRadioDramaSet currentSet = getCurrentSet();
        if (currentSet == null) {
            return;
        }
        int type = currentSet.getCurrentSoundQualityType();
        HashMap<String, String> reportMap = new HashMap<>(7);
        reportMap.put("radioId", String.valueOf(data.radioId));
        reportMap.put("radiosetId", String.valueOf(data.radiosetId));
        reportMap.put("playUrl", data.playUrl);
        reportMap.put("urlType", String.valueOf(type));
        AnalyticsManager.getInstance().builder("radio_play", "set_play_info").setType("7").setPageName("Android_RadioFragment").setParams(reportMap).report();
    }

    /**
     * 上报点击按钮
     */
    private void reportClick(RadioReportData data) {
        int clickType = 1;
        HashMap<String, String> map = new HashMap<>(7);
        map.put("radioId", String.valueOf(data.radioId));
        map.put("radiosetId", String.valueOf(data.radiosetId));
        String pageName;
        String eventKey;
        if (data.clickSource == 3) {
            if (data.isNext) {
                clickType = 2;
            }
            eventKey = "click_radio_innotify";
            pageName = "notification_bar";
        } else if (data.clickSource == 2) {
            if (data.isNext) {
                clickType = 2;
            }
            eventKey = "click_radio_inlock";
            pageName = "Android_LockScreenActivity";
        } else if (data.clickSource == 0) {
            pageName = getPageName();
            clickType = -1;
            eventKey = "play_complete_change_radio";//自动播放下一个的也上报这个
        } else {
            clickType = data.isNext ? 3 : 2;
            eventKey = "click_radio_inplay";
            pageName = "Android_RadioFragment";
        }
        String parentAppMaterial;
        if (data.clickSource != 0) {
            map.put("clickType", String.valueOf(clickType));
            parentAppMaterial = "7";
        } else {
            parentAppMaterial = "1";
        }
        AnalyticsManager.getInstance().builder("radio_play", eventKey).setType(parentAppMaterial).setPageName(pageName).setParams(map).report();
    }

    /**
     * 播放电台
     *
     * @param autoPlay      是否自动播放
     */
    public void setPlayTarget(long startPosition, boolean autoPlay) {
        if (radioService == null) {
            return;
        }
        try {
            this.autoPlay = autoPlay;
            radioService.setAutoPlay(autoPlay);
            radioService.seekTo(startPosition);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        if (radioService == null) {
            return;
        }
        try {
            this.autoPlay = autoPlay;
            radioService.setAutoPlay(autoPlay);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向服务侧传递播放模式
     */
    public void sendUserInfo() {
        if (radioService == null) {
            return;
        }
        try {
            radioService.setRepeatMode(PlayModeManager.getInstance().getPlayMode());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the set current for this manager and the reporter and announces it, but issues no
     * service command; a blocked set gets onPlayBlocked with the set as the only parameter for
     * code 2 and null parameters otherwise, plus a progress report.
     */
    public void playRadioSet(DataRadioDramaSet radioSet) {
        if (radioSet == null) {
            return;
        }
        currentSet = radioSet;
        reporter.setCurrentSet(currentSet);
        for (RadioPlayListener listener : listeners) {
            listener.onRadioSetChanged(currentSet);
        }
        ReasonInfo reasonInfo = evaluatePlayable(currentSet);
        if (!reasonInfo.isCodeZero()) {
            Logger.d(TAG, "PlayService radio cannot play, errorCode=" + reasonInfo.code);
            List<Object> params = null;
            if (reasonInfo.isCodeTwo()) {
                params = new ArrayList<>(2);
                params.add(currentSet);
            }
            for (RadioPlayListener listener : listeners) {
                listener.onPlayBlocked(reasonInfo, params);
            }
            reporter.reportPlayProgress();
        }
        progressElapsed = 0;
    }

    /**
     * 初始化播放信息
     */
    public void startPlayback(long startPosition, boolean autoPlay, long radioId, boolean option) {
        if (radioService == null) {
            pendingRadioId = radioId;
            pendingStartTime = startPosition;
            this.autoPlay = autoPlay;
            pendingOption = option;
            return;
        }
        try {
            boolean vip = ServiceHub.getInstance().getAccountService().isVip();

            radioService.setLooping(vip);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        reporter.loadRadioPlayList(startPosition, autoPlay, radioId, option);
        pendingRadioId = 0L;
        pendingStartTime = 0L;
    }

    public void setRequestTag(String requestTag) {
        reporter.setRequestTag(requestTag);
    }

    /**
     * 播放指定索引的位置
     */
    public void playWithIndex(boolean autoPlay, int position) {
        //每次切集要上报一次进度
        reporter.reportPlayProgress();
        try {
            if (radioService != null)
                radioService.setAutoPlayDelayed(autoPlay, position);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换音质
     */
    public void setSoundQuality(int type) {
        if (currentSet == null) {
            return;
        }

        currentSet.setProgress(getCurrentPosition());
        currentSet.setCurrentSoundQualityType(type);
        try {
            radioService.setVolume(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ProxyCache getProxyCache() {
        if (proxyCache == null) {
            // The cache is built once on first call with a limit of 200 × 1024 × 1024 = 209 715
            // 200 bytes.
            proxyCache = new ProxyCache.Builder(AppContextHolder.getInstance().getContext())
                    .maxCacheSize(200L * 1024 * 1024)//200Mbytes
                    .build();
        }
        return proxyCache;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    /**
     * 向service发起定时命令
     *
     * @param count   定时时长
     */
    public void startCountDown(int from, long count, boolean success) {
        if (radioService == null) {
            return;
        }
        Logger.d(TAG, "PlayService service manager CountDownAction actionType " + from +
                " totalTime " + count + " shouldCallbackTime " + success);
        //取消定时清空数据
        if (2 == from) {
            setFromPage("");
            setCountDownTime(0);
        }
        try {
            countDownTime = radioService.queryPosition(from, count, success);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setClickPageName(String pageName) {
        this.clickPageName = pageName;
    }

    public void setPlayCompleteCallback(RadioSetListener listener) {
        this.radioSetListener = listener;
    }

    /**
     * Only paid or VIP-free sets are reported: a nonzero pay type gives clickType 4 and wins over
     * a nonzero VIP-free flag, which gives 5; a set with both at 0 sends nothing.
     */
    public void reportPlayClick(long radioSetId) {
        DataRadioDramaSet radioSet = getCurrentSet();
        if (radioSet == null) {
            return;
        }

        int clickType = -1;
        if (radioSet.getPayType() != 0) {
            clickType = 4;
        } else if (radioSet.getVipFree() != 0) {
            clickType = 5;
        }

        if (clickType == -1) {
            return;
        }

        HashMap<String, String> reportMap = new HashMap<>(5);
        reportMap.put("radioId", String.valueOf(radioSet.getRadioDramaId()));
        reportMap.put("radiosetId", String.valueOf(radioSetId));
        reportMap.put("clickType", String.valueOf(clickType));
        AnalyticsManager.getInstance().builder("radio_play", "click_radio_inplay").setType("1").setPageName(getPageName()).setParams(reportMap).report();
    }

    private void reportSeek(int seekPosition) {
        DataRadioDramaSet radioSet = getCurrentSet();
        if (radioSet == null) {
            return;
        }

        HashMap<String, String> reportMap = new HashMap<>(8);
        reportMap.put("radioId", String.valueOf(radioSet.getRadioDramaId()));
        reportMap.put("radiosetId", String.valueOf(radioSet.getSetId()));
        reportMap.put("playUrl", radioSet.getSetAudioUrl());
        reportMap.put("seekPosition", String.valueOf(seekPosition));
        reportMap.put("urlType", String.valueOf(radioSet.getCurrentSoundQualityType()));
        AnalyticsManager.getInstance().builder("radio_play", "seek_player").setType("3").setPageName(getPageName()).setParams(reportMap).report();
    }

    /**
     * Falls back to DEFAULT_PAGE_NAME when no click page name was set or it is empty.
     */
    private String getPageName() {
        return TextUtils.isEmpty(clickPageName) ? DEFAULT_PAGE_NAME : clickPageName;
    }

    /**
     * Static and stateless, so the single instance shared by every bindService call just routes to
     * the singleton.
     */
    private static class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d(TAG, "PlayService Connection onServiceConnected");
            RadioPlayServiceManager.getInstance().onServiceConnected(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.d(TAG, "PlayService Connection onServiceDisconnected");
            RadioPlayServiceManager.getInstance().onServiceDisconnected();
        }
    }

    public void pushPlayState(long setId, boolean playing) {
        reporter.preparePlay(setId, playing);
    }

    /**
     * Asks the reporter for play info with a null second argument.
     */
    public void clearSetState(long setId) {
        reporter.requestPlayInfo(setId, null);
    }

    /**
     * Null or empty batches are ignored; otherwise the items are appended and the id of this call
     * replaces the stored id, so batches passed with different ids accumulate under the latest
     * one.
     */
    public void addDanmakus(List<RadioDanmakuData> danmakuItems, long radioSetId) {
        if (danmakuItems == null || danmakuItems.size() == 0) {
            return;
        }
        danmakuSetId = radioSetId;
        danmakuList.addAll(danmakuItems);
    }

    /**
     * 获取已加载的弹幕数据
     */
    public List<RadioDanmakuData> takeDanmakus(long radioSetId) {
        if (radioSetId <= 0 || radioSetId != danmakuSetId) {
            danmakuList.clear();
            danmakuSetId = 0;
            return danmakuList;
        }

        List<RadioDanmakuData> result = new ArrayList<>();
        result.addAll(danmakuList);
        danmakuList.clear();
        danmakuSetId = radioSetId;
        return result;
    }

    public HashMap<Long, DataRadioDramaSet> getRadioSetCache() {
        return radioSetCache;
    }

    /**
     * 当前播放的专辑与要缓存的集不属于同一专辑时先清空缓存
     */
    public void cacheRadioSet(long setId, DataRadioDramaSet radioSet) {
        if (currentSet != null && radioSet != null && currentSet.getRadioDramaId() != radioSet.getRadioDramaId()) {
            clearCache();
        }

        radioSetCache.put(setId, radioSet);
    }

    /**
     * The map is emptied only while a set is current, but the reporter's last set is cleared in
     * every case.
     */
    public void clearCache() {
        if (currentSet != null)
            radioSetCache.clear();

        reporter.clearLastSet();
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Only triggers a progress report on the reporter; the local progress counter is left
     * unchanged.
     */
    public void resetProgressReporter() {
        reporter.reportPlayProgress();
    }
}
