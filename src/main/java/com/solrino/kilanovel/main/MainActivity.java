package com.solrino.kilanovel.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.kilanovel.app.miniplay.MiniPlayControllerManager;

/**
 * The app's home, opened on one of its bottom tabs (0 home, 1 find, 2 messages, 3 me) and
 * optionally on a sub tab of it. Only the ways in are written so far; the screen itself
 * (MainView, MainPresenter) comes with its own issue.
 */
public class MainActivity extends BaseActivity {

    public static final String KEY_TAB = "main_tab";
    public static final String KEY_SUB_TAB = "main_sub_tab";
    public static final String KEY_EXIT_APP = "main_exit_app";

    public static void launch(Context context, int tab) {
        launchTabOnly(context, tab);
    }

    public static void launch(Context context, boolean withAnim, int tab) {
        launchTab(context, withAnim, tab);
    }

    public static void launchTabOnly(Context context, int tab) {
        launchSubTabNoSchema(context, false, tab, null);
    }

    public static void launchTab(Context context, boolean withAnim, int tab) {
        launchSubTabNoSchema(context, withAnim, tab, null);
    }

    public static void launchSubTabNoSchema(Context context, boolean withAnim, int tab, String subTab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_TAB, tab);
        intent.putExtra(KEY_SUB_TAB, subTab);
        start(context, intent, withAnim);
    }

    /** Back to the home; with exitApp the home closes itself and so the app. */
    public static void launchExitApp(Context context, boolean exitApp) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_EXIT_APP, exitApp);
        start(context, intent, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitIfAsked(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        exitIfAsked(intent);
    }

    /** Shows or hides the mini player as background playback goes on or stops. */
    public void refreshMiniPlayer() {
        MiniPlayControllerManager.getInstance2(this).refreshMiniPlay();
    }

    private void exitIfAsked(Intent intent) {
        if (intent != null && intent.getBooleanExtra(KEY_EXIT_APP, false)) {
            finish();
        }
    }

    private static void start(Context context, Intent intent, boolean withAnim) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (!withAnim && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
