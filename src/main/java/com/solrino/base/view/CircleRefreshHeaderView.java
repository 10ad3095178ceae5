/*
 * Serves as a swipe-to-refresh header that plays a frame animation while refreshing. The layout
 * callbacks only start or stop that one animation and toggle its visibility. The pull distance
 * needed to trigger a refresh equals the header's own 75dp height.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.R;
import com.solrino.library.utils.display.DensityUtils;

import swipetoloadlayout.SwipeRefreshHeaderLayout;

public class CircleRefreshHeaderView extends SwipeRefreshHeaderLayout {
    private static final String TAG = "CircleRefreshHeaderView";
    /**
     * Field initializers run after the super constructor, so getContext() already has a value
     * here.
     */
    private int headerHeight = DensityUtils.dip2px(getContext(), 75);
    private ImageView frameAnim;
    private AnimationDrawable animation;


    public CircleRefreshHeaderView(Context context) {
        this(context, null);
    }

    public CircleRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout headerContainer;
        // The header is inflated without a parent, so its root layout params are dropped. It is
        // then added with explicit full-width, header-height params.
        headerContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.refresh_header_home, null);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        addView(headerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        frameAnim = (ImageView) findViewById(R.id.frame_anim);
        frameAnim.setImageResource(R.drawable.frame_home_refresh_black);
        // The frame resource must be an AnimationDrawable for this cast. It is kept so every
        // callback controls the same instance.
        animation = (AnimationDrawable) frameAnim.getDrawable();
    }

    @Override
    public void onRefresh() {
        // The running check avoids restarting the animation from its first frame when refresh is
        // signaled again.
        if (animation != null && !animation.isRunning()) {
            animation.start();
        }
        frameAnim.setVisibility(VISIBLE);
    }

    @Override
    public void onMove(int total, boolean enabled, boolean refresh) {
        // Acts only when the flag is false, and then shows the animation just as onRefresh does.
        if (!enabled) {
            if (animation != null && !animation.isRunning()) {
                animation.start();
            }
            frameAnim.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onComplete() {
        // onComplete and onReset both stop the animation and hide the view.
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
        frameAnim.setVisibility(GONE);
    }

    @Override
    public void onReset() {
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
        frameAnim.setVisibility(GONE);
    }

    @Override
    public int getTriggerOffset() {
        // A refresh triggers once the pull reaches the header's full height.
        return headerHeight;
    }

}
