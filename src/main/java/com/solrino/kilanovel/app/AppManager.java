/*
 * A process-wide singleton that Application.onCreate initialises once. From then on its lifecycle
 * tracker keeps a weak reference to the last resumed activity. That reference is read later to
 * deliver in-app pushes, which are posted to the main handler and shown only if the front screen
 * is a live BaseActivity. Each start stores its time and a quick-restart count in shared
 * preferences. The youth timer is created lazily and, on each tick, checks the per-user youth flag
 * before it records play time and may open the youth dialog. The host and DNS fields are plain
 * holders that other code sets.
 */
package com.solrino.kilanovel.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.youth.YouthDialogActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.network.NetworkUtils;
import com.solrino.person.youth.TimerScheduleHelper;
import com.solrino.person.youth.YouthPlayTimeUtil;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * The app's process-wide state: the application and its resources, the main thread's handler,
 * the screen in front, the live hosts that HttpDns resolves, the youth-mode play timer, and the
 * in-app pushes handed to the screen in front.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    /** Starts closer together than this count as a quick restart. */
    private static final long QUICK_RESTART_MS = 30 * 1000L;
    /**
     * Preference keys that persist the last start time and the running count between process
     * starts.
     */
    private static final String KEY_LAST_START = "app_last_start_time";
    private static final String KEY_QUICK_RESTARTS = "app_quick_restart_count";

    /**
     * Static and only set from outside; stays null until someone calls setHttpDnsService.
     */
    private static HttpDnsService httpDnsService;

    /** A scheme link that came in while the home was not up; kept for the home to open. */
    public static Intent pendingIntent;

    /**
     * Generated once when the singleton is built, so it changes with every new process and stays
     * fixed for the whole run.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private Application application;
    private Handler mainHandler;
    /**
     * A weak reference, so a finished activity can still be garbage-collected even if no destroy
     * callback cleared it.
     */
    private WeakReference<Activity> topActivity;
    private boolean debugFlag;
    private boolean policyAgreed;
    private int quickRestartCount;
    private String rtmpHost;
    private String playbackHost;
    private TimerScheduleHelper youthTimer;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public static HttpDnsService getHttpDnsService() {
        return httpDnsService;
    }

    public static void setHttpDnsService(HttpDnsService service) {
        httpDnsService = service;
    }

    /**
     * Must run once, early, with the real Application: until then getContext falls back to
     * AppContextHolder and no activity is tracked.
     */
    public void init(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new TopActivityTracker());
        countQuickRestart();
    }

    /**
     * Each start within 30 s of the last one adds one to the stored count, and any slower start
     * resets it to 0. Example: stored start 100000 and count 2, now 120000, so the gap is 20000 <
     * 30000 and the count becomes 3. On the first ever start the stored time is 0, so the count is
     * 0. Either way, now and the new count are saved for the next start.
     */
    private void countQuickRestart() {
        long now = System.currentTimeMillis();
        long lastStart = (Long) SpUtils.get(application, KEY_LAST_START, 0L);
        int count = (Integer) SpUtils.get(application, KEY_QUICK_RESTARTS, 0);
        // Requiring lastStart > 0 keeps the missing-preference default from being read as a real
        // earlier start.
        quickRestartCount = lastStart > 0 && now - lastStart < QUICK_RESTART_MS ? count + 1 : 0;
        SpUtils.put(application, KEY_LAST_START, now);
        SpUtils.put(application, KEY_QUICK_RESTARTS, quickRestartCount);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        // Falls back to the base module's context when init has not run yet.
        return application != null ? application : AppContextHolder.getInstance().getContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public String getString(int resId, Object... formatArgs) {
        // The empty-varargs branch avoids running format on strings that contain a bare percent
        // sign.
        return formatArgs.length == 0 ? getContext().getString(resId) : getContext().getString(resId, formatArgs);
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    public String getStringById(int resId) {
        return getString(resId);
    }

    /**
     * Synchronized, so the handler is created at most once even when the first calls come from
     * several threads.
     */
    public synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** The started activity in front, or null when none is. */
    public Activity getTopActivity() {
        // Null both when nothing has been resumed yet and when the referenced activity has already
        // been collected.
        return topActivity == null ? null : topActivity.get();
    }

    /** Set while the home screen is up; the home clears it when it goes. */
    public boolean isDebugFlag() {
        return debugFlag;
    }

    public void setDebugFlag(boolean debugFlag) {
        this.debugFlag = debugFlag;
    }

    public boolean isTestEnv() {
        return AppContextHolder.getInstance().getAppInfo().isTestEnv();
    }

    /** Records whether the user agreed to the privacy policy on the splash screen. */
    public void agreePolicy(boolean agreed) {
        this.policyAgreed = agreed;
    }

    public int getQuickRestartCount() {
        return quickRestartCount;
    }

    /** 0 without a connection, 1 on Wi-Fi, 2 on a mobile network. */
    public int getNetworkTypeCode() {
        return NetworkUtils.getNetworkType(getContext());
    }

    public String getLocalIp() {
        return DensityUtils.getLocalIp(getContext());
    }

    /** Identifies this run of the app. */
    public String getSessionId() {
        return sessionId;
    }

    public String getRtmpHost() {
        return rtmpHost;
    }

    public void setRtmpHost(String rtmpHost) {
        this.rtmpHost = rtmpHost;
    }

    public String getPlaybackHost() {
        return playbackHost;
    }

    public void setPlaybackHost(String playbackHost) {
        this.playbackHost = playbackHost;
    }

    /** Hands an in-app push to the screen in front, on the main thread. */
    public void sendCommonPush(final DataJPushInfo pushInfo) {
        // The front activity is looked up when the runnable runs on the main thread, not when the
        // push is sent, so the push goes to whichever screen is in front at that moment.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getTopActivity();
                // Pushes to a screen that is not a BaseActivity, or to one already destroyed, are
                // silently dropped.
                if (activity instanceof BaseActivity && !((BaseActivity) activity).isDestoryed()) {
                    ((BaseActivity) activity).addCommonPushView(pushInfo);
                }
            }
        });
    }

    /**
     * Counts youth-mode play time while the youth mode is on, and shows the youth dialog when the
     * day's time is used up or in the night hours.
     */
    public synchronized void startYouthTimer() {
        // The listener is attached only when the helper is first made; later calls just start the
        // same helper again.
        if (youthTimer == null) {
            youthTimer = new TimerScheduleHelper();
            youthTimer.setListener(new TimerScheduleHelper.TickListener() {
                @Override
                public void onTick() {
                    onYouthTick();
                }
            });
        }
        youthTimer.start();
    }

    /** Stops the youth timer; when it is only paused (not cancelled) the time so far is kept. */
    public synchronized void cancelYouthTimer(boolean isCancel) {
        if (youthTimer == null) {
            return;
        }
        // Play time is flushed only on a pause (isCancel false) while the helper reports it is
        // running; a cancel stops without flushing.
        if (!isCancel && TimerScheduleHelper.running) {
            YouthPlayTimeUtil.flushPlayTime();
        }
        youthTimer.stop();
    }

    private void onYouthTick() {
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        // The youth-mode status is stored per user id; any value other than 1 means the tick does
        // nothing, not even record time.
        int status = (Integer) SpUtils.get(getContext(), "youth_model_status" + uid, 0);
        if (status != 1) {
            return;
        }
        // Records this tick's play time and reports whether the day's allowance is now exceeded.
        boolean overLimit = YouthPlayTimeUtil.recordPlayAndCheckLimit();
        if (overLimit || YouthPlayTimeUtil.isInTimeWindow(0, 6)) {
            // The tick may run off the main thread, so starting the dialog activity is posted to
            // the main handler.
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    YouthDialogActivity.start(getContext(), 1);
                }
            });
        }
    }

    private class TopActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            // Each resume replaces the reference, so the top is the activity resumed most
            // recently; pausing or stopping does not clear it, and it survives the app going to
            // the background.
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only when the destroyed activity is the current top; destroying a screen
            // further back leaves the top unchanged.
            if (getTopActivity() == activity) {
                topActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
