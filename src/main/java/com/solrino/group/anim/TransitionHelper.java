/*
 * Fades a cover view to full transparency over 300 ms, then calls the single registered listener,
 * if there is one.
 */
package com.solrino.group.anim;

import android.view.View;

/**
 * Fades out the cover a page grew from, then tells its listener.
 */
public class TransitionHelper {

    private static final long FADE_DURATION = 300;

    private OnTransitionEndListener listener;

    public void setOnTransitionEndListener(OnTransitionEndListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is read when the fade ends, not when it starts, so a listener set during the
     * fade is the one called. The view keeps zero alpha afterwards.
     */
    public void startTransition(View cover) {
        cover.animate().alpha(0).setDuration(FADE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTransitionEnd();
                }
            }
        }).start();
    }

    public interface OnTransitionEndListener {
        void onTransitionEnd();
    }
}
