/*
 * Follows an AnimationDrawable by checking, on each draw, which frame it shows. The owner assigns
 * frameAnimation and the listener, and callbacks fire only while the animation is running.
 * lastFrame holds the last reported frame, so redraws that still show the same frame report
 * nothing. A value of -1 means the current run has not reported yet.
 */
package com.solrino.room.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays the smoke of the red packet frame by frame and tells its listener when the animation
 * starts, which frame it shows and when it ends.
 */
public class CustomSmokeImageView extends ImageView {

    public interface OnFrameAnimationListener {
        void onFrameAnimationStart();

        void onFrameAnimationProgress(int currentFrame, int totalFrames);

        void onFrameAnimationEnd();
    }

    /** The frame animation to follow; set by the owner once the background is in place. */
    public AnimationDrawable frameAnimation;
    private OnFrameAnimationListener listener;
    private int lastFrame = -1;

    public CustomSmokeImageView(Context context) {
        this(context, null);
    }

    public CustomSmokeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFrameAnimationListener(OnFrameAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameAnimation == null || listener == null || !frameAnimation.isRunning()) {
            return;
        }
        int total = frameAnimation.getNumberOfFrames();
        int current = currentFrame();
        if (current == lastFrame) {
            return;
        }
        // The first new frame after a reset counts as the start, so onFrameAnimationStart fires
        // just before that frame's progress call.
        if (lastFrame < 0) {
            listener.onFrameAnimationStart();
        }
        lastFrame = current;
        listener.onFrameAnimationProgress(current, total);
        // With 10 frames, frames 0 to 9 give ten progress calls. At frame 9 lastFrame goes back to
        // -1 before onFrameAnimationEnd, so a replay reports its start again.
        if (current == total - 1) {
            lastFrame = -1;
            listener.onFrameAnimationEnd();
        }
    }

    private int currentFrame() {
        // Frames are matched by identity against the drawable now shown; if none matches, frame 0
        // is reported.
        for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
            if (frameAnimation.getFrame(i) == frameAnimation.getCurrent()) {
                return i;
            }
        }
        return 0;
    }
}
