/*
 * Extends LinearLayoutManager with two switches. A custom smooth scroller, whose pace is set by
 * speedFactor, is used only after setSmoothScrollEnabled(true). scrollEnabled gates vertical
 * scrolling through canScrollVertically.
 */
package com.solrino.novel.read.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚动速度可以控制
 */
public class ScollLinearLayoutManager extends LinearLayoutManager {
    /**
     * Milliseconds per density-independent pixel of smooth scroll; larger values scroll slower.
     */
    private float speedFactor = 1.5f;
    private Context context;
    private boolean scrollEnabled = true;

    public ScollLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state,
                                       int position) {
        // This flag defaults to false, so until it is set the base smooth scroll runs and
        // speedFactor has no effect.
        if (smoothScrollEnabled) {
            LinearSmoothScroller smoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        //This controls the direction in which smoothScroll looks for your view
                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return ScollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                        }

                        //This returns the milliseconds it takes to scroll one pixel.
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // Returns milliseconds per physical pixel. For example, 1.5 / 3.0
                            // density = 0.5ms, so a 1000px scroll takes about 500ms.
                            return speedFactor / displayMetrics.density;
                        }
                    };

            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        } else {
            super.smoothScrollToPosition(recyclerView, state, position);
        }
    }

    /**
     * 设置滚动速度
     */
    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    private boolean smoothScrollEnabled;

    public void setSmoothScrollEnabled(boolean smoothScrollEnabled) {
        this.smoothScrollEnabled = smoothScrollEnabled;
    }

    /**
     * 是否允许滚动，由 setScrollEnabled 控制
     */
    @Override
    public boolean canScrollVertically() {
        // This replaces the orientation check. When false, RecyclerView treats the list as not
        // vertically scrollable and ignores vertical drags.
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }
}
