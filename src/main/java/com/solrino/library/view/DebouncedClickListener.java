/*
 * Click listener that drops any click arriving within a set interval of the last accepted one.
 * Accepted clicks pass down a chain of overridable callbacks.
 */
package com.solrino.library.view;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：间隔内的第二次点击被忽略
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    public static final long DEFAULT_INTERVAL = 800;

    private final long interval;
    /**
     * Zero means no click has been accepted yet, so the first click always goes through.
     */
    private long lastClickTime;

    public DebouncedClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public DebouncedClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        // elapsedRealtime keeps counting regardless of changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        // Dropped clicks don't move lastClickTime. With 800 ms, clicks at 1000, 1500 and 1900 are
        // run, dropped, then run.
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick(v);
    }

    // Subclasses override one of these; each hands on to the next by default.
    public void onDebouncedClick(View v) {
        onNoDoubleClick(v);
    }

    public void onNoDoubleClick(View v) {
        onSingleClick(v);
    }

    public void onSingleClick(View v) {
    }
}
