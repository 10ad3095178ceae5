/*
 * Keeps one shared holder, made when the class loads, for the application context, the app's info
 * and the analytics base URL. The app must call init and the setters before modules read them;
 * otherwise they get a null context, a null URL and a default AppInfoBean. The many getters return
 * the same two fields under different names.
 */
package com.solrino.base;

import android.content.Context;

/**
 * Holds the application context and the app's info for the base and the modules; the app's
 * Application sets them at start.
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;
    private AppInfoBean appInfo = new AppInfoBean();
    private String analyticsBaseUrl;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static AppContextHolder get() {
        return INSTANCE;
    }

    /** Keeps the application context of the given one. */
    public void init(Context context) {
        // Keeps the application context so that an activity passed in is not held for the life of
        // the process; if getApplicationContext returns null, the given context is kept instead.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public Context getApplicationContext() {
        return context;
    }

    public Context getAppContext() {
        return context;
    }

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfoBean getAppConfig() {
        return appInfo;
    }

    public AppInfoBean getConfig() {
        return appInfo;
    }

    public AppInfoBean getSettings() {
        return appInfo;
    }

    public AppInfoBean getState() {
        return appInfo;
    }

    public AppInfoBean getEnvironment() {
        return appInfo;
    }

    /** Base URL of the analytics server, a setting so that runs can point it elsewhere. */
    public String getAnalyticsBaseUrl() {
        return analyticsBaseUrl;
    }

    public void setAnalyticsBaseUrl(String analyticsBaseUrl) {
        this.analyticsBaseUrl = analyticsBaseUrl;
    }
}
