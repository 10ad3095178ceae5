/*
 * Reports Home-key and recent-apps presses by listening for ACTION_CLOSE_SYSTEM_DIALOGS broadcasts
 * and reading their "reason" extra. Calls must follow the order setListener, start, stop.
 * setListener creates the receiver, and start and stop do nothing until it has run. stop
 * unregisters the receiver, so it should only follow a matching start, because Android throws
 * IllegalArgumentException when unregistering a receiver that is not registered.
 */
package com.solrino.kilanovel.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * 监听Home键和最近任务键，通过回调通知
 */
public class PlayStatePresenter {

    static final String TAG = "HomeWatcher";

    private Context context;

    private HomeKeyReceiver receiver;

    private IntentFilter filter;

    private PresenterCallback listener;

    public PlayStatePresenter(Context context) {
        this.context = context;
        // The filter is built once and reused by every start call.
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(PresenterCallback listener) {
        this.listener = listener;
        // Each call makes a new receiver, and start and stop act on whichever receiver is current,
        // so set the listener before start.
        receiver = new HomeKeyReceiver();
    }

    public void start() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Reads the listener field of the enclosing presenter on each broadcast, so a listener set to
     * null stops the callbacks without unregistering.
     */
    class HomeKeyReceiver extends BroadcastReceiver {

        final String reasonKey = "reason";
        /**
         * "globalactions" is never compared, so that reason is only logged and triggers no
         * callback.
         */
        final String globalActionsKey = "globalactions";
        final String recentAppsKey = "recentapps";
        final String homeKeyKey = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                // Broadcasts without a reason are ignored; reasons other than homekey and
                // recentapps are logged but not passed on.
                if (reason != null) {
                    Log.i(TAG, "action:" + action + ",reason:" + reason);
                    if (listener != null) {
                        if (reason.equals(homeKeyKey)) {
                            // 短按Home键
                            listener.onHomeKeyPressed();
                        } else if (reason.equals(recentAppsKey)) {
                            // 最近任务键
                            listener.onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }

    public interface PresenterCallback {
        /**
         * 按下Home键
         */
        void onHomeKeyPressed();

        /**
         * 按下最近任务列表键
         */
        void onRecentAppsPressed();

    }


}
