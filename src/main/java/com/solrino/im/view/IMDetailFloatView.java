/*
 * Frame view that can hide itself later. hideDelayed posts a Runnable on the view's own queue, and
 * detaching from the window removes it; requestPage is only stored.
 */
package com.solrino.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Card floating over a private chat; it starts hidden and hides itself again a while after a
 * message arrives.
 */
public class IMDetailFloatView extends FrameLayout {
    private String requestPage;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public IMDetailFloatView(Context context) {
        this(context, null);
    }

    public IMDetailFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    public void hideDelayed(long delayMillis) {
        // Removing the pending hide first keeps only one queued, so each call restarts the wait
        // and the last call's delay wins.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, delayMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending hide is dropped when the view leaves the window, so the runnable does not run
        // for a detached view.
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }
}
