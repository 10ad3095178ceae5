/*
 * An ImageView that can spin itself around its own center with an endless, constant-speed
 * rotation. The status field records whether it is spinning, and start, stop and toggle keep it in
 * step with starting or clearing the animation.
 */
package com.solrino.novel.write.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RotateImageView extends ImageView {

    public final static int STATUS_ROTATING = 1;
    public final static int STATUS_STOPPED = 2;

    private RotateAnimation rotateAnimation;

    /**
     * Always holds STATUS_ROTATING or STATUS_STOPPED, and starts as STATUS_STOPPED.
     */
    private int status;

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
        status = STATUS_STOPPED;
        if (null == rotateAnimation) {
            // Turns from 0 to 360 degrees, pivoting at half the view's own width and height, which
            // is its center.
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // One full turn takes 12000 ms, at a steady speed because of the linear interpolator,
            // and restarts from 0 with no end.
            rotateAnimation.setDuration(12000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
        }
    }

    public void startRotation() {
        // The constructor already builds the animation, so this normally does nothing; if it did
        // run, initAnimation would also reset status to stopped.
        if (null == rotateAnimation) {
            initAnimation();
        }
        // This starts the turn again from 0 degrees even if the view is already spinning.
        this.startAnimation(rotateAnimation);
        status = STATUS_ROTATING;
    }

    public void toggleRotation() {
        if (null == rotateAnimation) {
            initAnimation();
        }
        // Exactly one branch runs, so each call flips the state and the animation together.
        if (status == STATUS_ROTATING) {
            status = STATUS_STOPPED;
            clearAnimation();
        } else if (status == STATUS_STOPPED) {
            status = STATUS_ROTATING;
            startAnimation(rotateAnimation);
        }
    }

    public void stopRotation() {
        if (null == rotateAnimation) {
            initAnimation();
        }
        clearAnimation();//clearAnimation是完全停止,设置FillAfter是停留在停止的位置,一个位置固定,一个动画反复执行
        status = STATUS_STOPPED;
    }

    public int getCurStatus(){
        return status;
    }
}
