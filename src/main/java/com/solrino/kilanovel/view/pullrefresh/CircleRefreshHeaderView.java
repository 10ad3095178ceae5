/*
 * Pull-to-refresh header for the swipe layout that plays a frame animation. The constructor
 * inflates the header layout at a fixed height and takes the AnimationDrawable from its image
 * view. The layout's callbacks start and show the animation while the user drags or refreshes, and
 * stop and hide it on completion or reset.
 */
package com.solrino.kilanovel.view.pullrefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

import swipetoloadlayout.SwipeRefreshHeaderLayout;

    public class CircleRefreshHeaderView extends SwipeRefreshHeaderLayout {

        private static final String TAG = "CircleRefreshHeaderView";
        /**
         * Converted from 75dp with the context's density; the same value is returned by getTriggerOffset()
         * as the header height.
         */
        private int headerHeight = DensityUtils.dip2px(getContext(), 75);
        private AnimationDrawable frameAnimation;
        private ImageView frameAnimView;

        public CircleRefreshHeaderView(Context context) {
            this(context, null);
        }

        public CircleRefreshHeaderView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CircleRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // The layout is inflated with no parent, so its root's own layout params are dropped.
            // addView below gives it full width and the header height.
            LinearLayout headerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.refresh_header_home, null);
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
            addView(headerLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
            frameAnimView = (ImageView) findViewById(R.id.frame_anim);
            frameAnimView.setImageResource(R.drawable.frame_home_refresh_black);
            // The cast requires frame_home_refresh_black to be an animation-list drawable; any
            // other drawable type throws ClassCastException here.
            frameAnimation = (AnimationDrawable) frameAnimView.getDrawable();
        }

        @Override
        public void onRefresh() {
            if (null != frameAnimation) {
                if (!frameAnimation.isRunning()) {
                    frameAnimation.start();
                }
            }
            frameAnimView.setVisibility(VISIBLE);
        }

        @Override
        public void onMove(int distanceY, boolean isComplete, boolean isRefreshing) {
            // This is called repeatedly while the header moves. Once the refresh is complete,
            // further movement leaves the animation alone, so the stopped, hidden state from
            // onComplete holds while the header slides away.
            if (!isComplete) {
                if (null != frameAnimation) {
                    if (!frameAnimation.isRunning()) {
                        frameAnimation.start();
                    }
                }
                frameAnimView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onComplete() {
            if (null != frameAnimation) {
                if (frameAnimation.isRunning()) {
                    // onComplete and onReset both stop the animation and hide the view, so either
                    // path leaves the header in the same idle state for the next pull.
                    frameAnimation.stop();
                }
            }
            frameAnimView.setVisibility(GONE);
        }

        @Override
        public void onReset() {
            if (null != frameAnimation) {
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                }
            }
            frameAnimView.setVisibility(GONE);
        }

        @Override
        public int getTriggerOffset() {
            return headerHeight;
        }
    }
