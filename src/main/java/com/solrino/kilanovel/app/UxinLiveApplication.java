/*
 * The process entry point. onCreate first gives the base module and AppManager the application,
 * then sets up permissions, binds every ServiceHub slot to a concrete bridge or module service,
 * and starts the ad SDK. Its own lifecycle tracker counts started activities to keep a static
 * foreground flag that any code can read.
 */
package com.solrino.kilanovel.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.kilanovel.BuildConfig;
import com.solrino.kilanovel.app.bridge.AppNavigatorImpl;
import com.solrino.kilanovel.app.bridge.AppServiceBridge;
import com.solrino.kilanovel.app.bridge.ChatNavigator;
import com.solrino.kilanovel.app.bridge.ChatRoomBridge;
import com.solrino.kilanovel.app.bridge.KilaShareService;
import com.solrino.kilanovel.app.bridge.FileUriBridge;
import com.solrino.kilanovel.app.bridge.LogCenterBridge;
import com.solrino.kilanovel.app.bridge.ProfileBridge;
import com.solrino.kilanovel.app.bridge.UserInfoBridge;
import com.solrino.kilanovel.app.bridge.UserSessionBridge;
import com.solrino.group.router.GroupModuleService;
import com.solrino.novel.read.ads.AdSdkInitializer;
import com.solrino.room.router.RoomModuleService;
import com.solrino.video.router.VideoModuleService;

/**
 * The app's Application: hands its context to the base (AppContextHolder, AppManager), registers
 * in ServiceHub the services the app's bridges implement, and keeps whether one of the app's
 * screens is in the foreground.
 */
public class UxinLiveApplication extends Application {

    /** True while at least one of the app's activities is started. */
    public static boolean isAppInForeground;

    /**
     * Incremented on every start and decremented on every stop; accessed only from the lifecycle
     * callbacks.
     */
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        // The base holder is initialised before AppManager, whose getContext falls back to the
        // holder.
        AppContextHolder.getInstance().init(this);
        AppContextHolder.getInstance().setAnalyticsBaseUrl(NetworkManager.getBaseUrl());
        AppManager.getInstance().init(this);
        ActivityPermissionHelper.getInstance().init(this);
        // Done in onCreate, so every slot is filled before any activity starts and asks ServiceHub
        // for a service.
        registerServices();
        AdSdkInitializer.init(this, BuildConfig.DEBUG);
        // Registered after AppManager's tracker, so both receive the callbacks for every activity.
        registerActivityLifecycleCallbacks(new ForegroundTracker());
    }

    /**
     * Registers each ServiceHub service with the app's bridge that implements it.
     */
    private void registerServices() {
        ServiceHub hub = ServiceHub.getInstance();
        hub.setAccountService(new UserInfoBridge());
        hub.setCommonService(new AppServiceBridge());
        hub.setLogCenterService(new LogCenterBridge());
        hub.setPermissionService(new FileUriBridge());
        hub.setLoginService(new UserSessionBridge());
        hub.setChatService(new ChatRoomBridge());
        hub.setShareService(new KilaShareService());
        hub.setFrameworkService(new AppNavigatorImpl());
        hub.setLiveModuleService(new RoomModuleService());
        hub.setPersonModule(new ProfileBridge());
        hub.setImModule(new ChatNavigator());
        hub.setGroupModule(new GroupModuleService());
        hub.setVideoModule(new VideoModuleService());
    }

    private class ForegroundTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            // Each start raises the count. Example: A starts (1), B starts (2), A stops (1, still
            // in the foreground), B stops (0, background).
            startedActivities++;
            isAppInForeground = true;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Clamped at zero, so a stop with no counted start cannot make the count negative and
            // leave the flag wrong.
            startedActivities = Math.max(0, startedActivities - 1);
            isAppInForeground = startedActivities > 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
