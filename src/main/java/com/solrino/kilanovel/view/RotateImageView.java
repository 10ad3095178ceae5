/*
 * An ImageView that spins about its centre without end while rotating and stands still when
 * stopped. The animation is built once in the constructor. startRotate, stopRotate and
 * toggleRotate start or clear it and keep status in step, so getCurStatus reports the current
 * state.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 旋转的ImageView
 */
public class RotateImageView extends ImageView {

    public static final int STATE_ROTATING = 1;//旋转中
    public static final int STATE_STOPPED = 2;//停止旋转

    private RotateAnimation rotateAnimation;

    /**
     * Holds STATE_ROTATING or STATE_STOPPED and starts as STATE_STOPPED.
     */
    private int status;//状态

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    private void initAnimation() {
        status = STATE_STOPPED;
        if (rotateAnimation == null) {
            // Pivots at half of the view's own width and height, so it turns about its centre; one
            // full turn takes 12 seconds at constant speed.
            rotateAnimation = new RotateAnimation(0, 360,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5F,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5F);
            rotateAnimation.setDuration(12000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            // A repeat count of -1 (Animation.INFINITE) with RESTART begins again from 0 degrees
            // after each turn.
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setRepeatMode(Animation.RESTART);
        }
    }

    public void startRotate() {
        if (rotateAnimation == null) {
            initAnimation();
        }
        startAnimation(rotateAnimation);
        status = STATE_ROTATING;
    }

    public void toggleRotate() {
        if (rotateAnimation == null) {
            initAnimation();
        }
        // Stopping clears the animation, so the image snaps back to its unrotated angle instead of
        // pausing where it was.
        if (status == STATE_ROTATING) {
            status = STATE_STOPPED;
            clearAnimation();
        } else if (status == STATE_STOPPED) {
            status = STATE_ROTATING;
            startAnimation(rotateAnimation);
        }
    }

    public void stopRotate() {
        if (rotateAnimation == null) {
            initAnimation();
        }
        clearAnimation();
        status = STATE_STOPPED;
    }

    public int getCurStatus() {
        return status;
    }
}
