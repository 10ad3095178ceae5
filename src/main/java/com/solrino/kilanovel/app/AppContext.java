/*
 * A singleton facade over AppManager that exposes the context, resources, strings, main handler
 * and the screen in front. Several methods are aliases, so screens can call whichever name they
 * already use. The one flag it holds itself lasts only while the process lives.
 */
package com.solrino.kilanovel.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.solrino.base.AppContextHolder;

/**
 * The app's context, resources and screen in front under the names many screens use; it hands
 * on to {@link AppManager}.
 */
public class AppContext {

    /**
     * Created eagerly when the class loads, so getInstance and get always return the same object.
     */
    private static final AppContext INSTANCE = new AppContext();

    /** Whether the user allowed playing over a mobile network; kept for the rest of the run. */
    public static boolean allowMobilePlay;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static AppContext get() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppManager.getInstance().getContext();
    }

    public Context getAppContext() {
        return getContext();
    }

    public Resources getResources() {
        return AppManager.getInstance().getResources();
    }

    public Resources getAppResources() {
        return getResources();
    }

    /**
     * With no format arguments, AppManager uses the plain lookup, so a string containing a literal
     * percent sign is not passed through the formatter.
     */
    public String getString(int resId, Object... formatArgs) {
        return AppManager.getInstance().getString(resId, formatArgs);
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    public String getAppString(int resId) {
        return getString(resId);
    }

    /** The activity in front, or null when none is. */
    public Activity getTopActivity() {
        return AppManager.getInstance().getTopActivity();
    }

    /** The screen in front for page events, or the app's context when no screen is up. */
    public Context getCurrentPage() {
        Activity activity = getTopActivity();
        // Callers that need any Context get the application context instead of null when no
        // activity has been resumed yet or the last one was destroyed.
        return activity != null ? activity : getContext();
    }

    public Handler getMainHandler() {
        return AppManager.getInstance().getMainHandler();
    }

    public boolean isDebug() {
        // Read from the base module's app info on every call rather than cached here.
        return AppContextHolder.getInstance().getAppInfo().isDebug();
    }
}
