/*
 * Scrolls itself forward one item at a time with no user input: a Handler bound to this view posts
 * SCROLL_WHAT, and each message smooth-scrolls to the next position and queues the next message
 * after interval. The loop starts when the window becomes visible and all pending messages are
 * cleared when it is hidden. Attaching or detaching jumps back to item 0 and resets the position
 * counter to startIndex.
 */
package com.solrino.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AutoScrollRecyclerView extends RecyclerView implements Handler.Callback {

    private static final int SCROLL_WHAT = -10;
    /**
     * Reads the static startIndex even though it is declared below, because static fields are set
     * before any instance field; it is 2 unless setStartIndex has already run.
     */
    private int position = startIndex;
    /**
     * Static, so it is shared by every instance; setStartIndex on one view changes the reset point
     * of all of them.
     */
    private static int startIndex = 2;
    private Handler handler = new Handler(this);

    private long interval = 1500L;

    public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoScrollRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == SCROLL_WHAT) {
            // Pre-increment, so with startIndex 2 the first tick scrolls to 3, then 4, and so on;
            // the counter never wraps back.
            smoothScrollToPosition(++position);
            handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        position = startIndex;
        scrollToPosition(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scrollToPosition(0);
        position = startIndex;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super means touches never reach the list, so it cannot
        // be dragged or tapped.
        return false;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.VISIBLE) {
            // Clears any earlier pending message first, so repeated visibility changes do not
            // start a second scroll chain.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setStartIndex(int index) {
        startIndex = index;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

}
