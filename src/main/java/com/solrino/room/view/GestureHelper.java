/*
 * A fling listener meant for a GestureDetector. onFling first checks that the callback accepts the
 * point where the touch began. A qualifying left swipe is then reported as an avatar click and
 * consumed, and every other fling returns false.
 */
package com.solrino.room.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a leftward swipe on a full-screen feed into a tap on the author's avatar, for touches the
 * callback accepts.
 */
public class GestureHelper extends GestureDetector.SimpleOnGestureListener {

    private static final float MIN_DISTANCE = 120;
    private static final float MIN_VELOCITY = 200;

    private final GestureCallback callback;

    public interface GestureCallback {

        void onAvatarClick(boolean click);

        boolean canHandleTouch(float x, float y);
    }

    public GestureHelper(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null || callback == null || !callback.canHandleTouch(e1.getX(), e1.getY())) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // A swipe counts only when it moves left by more than 120 px, more across than down, and
        // at over 200 px per second in either direction. For example, dx -150, dy 40 and velocity
        // -800 pass, while dx -100 fails on distance.
        if (-dx > MIN_DISTANCE && Math.abs(dx) > Math.abs(dy) && Math.abs(velocityX) > MIN_VELOCITY) {
            callback.onAvatarClick(true);
            return true;
        }
        return false;
    }
}
