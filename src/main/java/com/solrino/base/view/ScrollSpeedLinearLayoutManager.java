/*
 * Linear layout manager whose smoothScrollToPosition builds its own LinearSmoothScroller for the
 * target position, so the travel speed comes from MILLISECONDS_PER_INCH and not from the library
 * default.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * smoothScrollToPosition 时放慢滚动速度的 LinearLayoutManager
 */
public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    /**
     * Time to scroll one inch. It is package-private so the grid variant reads the same value, and
     * raising it slows both managers.
     */
    static final float MILLISECONDS_PER_INCH = 200f;

    public ScrollSpeedLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Dividing by densityDpi gives the same physical speed on every screen: 0.625 ms
                // per pixel at 320 dpi and 1.25 ms at 160 dpi.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
