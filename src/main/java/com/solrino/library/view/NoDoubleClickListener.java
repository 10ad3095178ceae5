/*
 * Click listener that ignores clicks within 800 ms of the last accepted one and passes the rest to
 * onNoDoubleClick.
 */
package com.solrino.library.view;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击，回调 onNoDoubleClick
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 800;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A zero lastClickTime lets the first click through, and ignored clicks don't restart the
        // window.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onNoDoubleClick(v);
    }

    public abstract void onNoDoubleClick(View v);
}
