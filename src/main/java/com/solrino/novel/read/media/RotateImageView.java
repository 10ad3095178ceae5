/*
 * Image view that spins endlessly around its centre at constant speed, one full turn every 12 s,
 * and records in curStatus whether it is rotating. startRotate, stopRotate and toggleRotate each
 * create the animation if it is missing, then start or clear it and update curStatus.
 */
package com.solrino.novel.read.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 带有旋转功能的 ImageView
 */
public class RotateImageView extends ImageView {

    /**
     * 正在旋转
     */
    public static final int STATUS_ROTATING = 1;
    /**
     * 停止旋转
     */
    public static final int STATUS_STOPPED = 2;

    private RotateAnimation rotateAnimation;

    /**
     * Updated only by this class's methods, not by the animation itself; clearing the animation
     * elsewhere leaves this value unchanged.
     */
    private int curStatus;

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateImageView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    private void initAnimation() {
        // Every call resets the state to stopped, including when it is reached from startRotate,
        // stopRotate or toggleRotate.
        curStatus = STATUS_STOPPED;
        if (rotateAnimation == null) {
            // Pivot values of 0.5 relative to the view itself place the rotation centre at the
            // view's midpoint.
            rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(12000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            // With INFINITE and RESTART, each pass runs from 0 to 360 degrees again, so the spin
            // has no seam.
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
        }
    }

    public void startRotate(){
        if (rotateAnimation == null) {
            initAnimation();
        }
        // Calling startAnimation again restarts the turn from 0 degrees even when the view is
        // already spinning.
        startAnimation(rotateAnimation);
        curStatus = STATUS_ROTATING;
    }

    /**
     * Rotating becomes stopped and stopped becomes rotating; any other curStatus value has no
     * effect.
     */
    public void toggleRotate() {
        if (rotateAnimation == null) {
            initAnimation();
        }
        if (curStatus == STATUS_ROTATING) {
            curStatus = STATUS_STOPPED;
            clearAnimation();
        } else if (curStatus == STATUS_STOPPED) {
            curStatus = STATUS_ROTATING;
            startAnimation(rotateAnimation);
        }
    }

    public void stopRotate() {
        if (rotateAnimation == null) {
            initAnimation();
        }
        clearAnimation();
        curStatus = STATUS_STOPPED;
    }

    public int getCurStatus() {
        return curStatus;
    }
}
