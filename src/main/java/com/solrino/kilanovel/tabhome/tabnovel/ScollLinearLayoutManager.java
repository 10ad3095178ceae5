/*
 * A linear layout manager whose smooth scrolling can be slowed or sped up and whose vertical
 * scrolling can be blocked. With smoothScrollEnabled set, smoothScrollToPosition runs a scroller
 * whose time per pixel is speedFactor divided by screen density. Otherwise the default scroll is
 * used.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import android.content.Context;
import android.graphics.PointF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScollLinearLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds per pixel before dividing by density: 1.5 at density 3 gives 0.5 ms per pixel,
     * and larger values scroll more slowly.
     */
    private float speedFactor = 1.5f;
    private boolean smoothScrollEnabled;
    private boolean verticalScrollEnabled = true;
    private Context context;


    public ScollLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        if (smoothScrollEnabled) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // The direction comes from this manager, so it follows its orientation and
                    // reverse-layout setting.
                    return ScollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return speedFactor / displayMetrics.density;
                }

            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        } else {
            // Without the flag, the stock LinearLayoutManager scroll runs and speedFactor has no
            // effect.
            super.smoothScrollToPosition(recyclerView, state, position);
        }
    }

    public void setSpeedFactor(float f) {
        speedFactor = f;
    }

    public void setSmoothScrollEnabled(boolean enabled) {
        smoothScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled;
    }

    public void setVerticalScrollEnabled(boolean enable) {
        verticalScrollEnabled = enable;
    }


}
