/*
 * Grid layout manager whose smoothScrollToPosition builds its own LinearSmoothScroller for the
 * target position, using the speed constant shared with ScrollSpeedLinearLayoutManager; instant
 * scrolls are not affected.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * smoothScrollToPosition 时放慢滚动速度的 GridLayoutManager
 */
public class ScrollSpeedGridLayoutManager extends GridLayoutManager {

    public ScrollSpeedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel: on a 400 dpi screen, 200 / 400 = 0.5 ms,
                // so a 1000 px scroll takes about 500 ms of linear travel.
                return ScrollSpeedLinearLayoutManager.MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
