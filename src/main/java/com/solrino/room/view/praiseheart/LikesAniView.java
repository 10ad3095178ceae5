/*
 * Spawns heart images at the bottom center; each rises, drifts sideways by a random amount, fades
 * out and is then removed. sendStartMessage adds a burst of hearts and schedules a main-thread
 * runnable that adds one heart per interval while running is true. sendStopMessage clears that
 * flag, cancels the runnable and can remove the hearts still on screen. Detaching from the window
 * stops the hearts and clears them, so no runnable outlives the view.
 */
package com.solrino.room.view.praiseheart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.room.R;

import java.util.Random;

/**
 * The hearts that float up from the like button: while started, a heart rises every short while
 * and fades out at the top.
 */
public class LikesAniView extends FrameLayout {

    private static final long HEART_INTERVAL = 300L;
    private static final long HEART_DURATION = 1500L;

    /**
     * The main looper makes every scheduled addHeart run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private long roomId;
    private boolean running;

    /**
     * Reposts itself after each heart; the running check ends the chain even if one run was
     * already queued when stop was called.
     */
    private final Runnable heartRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            addHeart();
            handler.postDelayed(this, HEART_INTERVAL);
        }
    };

    public LikesAniView(Context context) {
        this(context, null);
    }

    public LikesAniView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /** Starts the hearts; count hearts go at once, the rest follow while running. */
    public void sendStartMessage(int count, boolean delay) {
        running = true;
        // Removing any pending run first keeps repeated starts from creating parallel chains.
        handler.removeCallbacks(heartRunnable);
        for (int i = 0; i < count; i++) {
            addHeart();
        }
        // The first timed heart comes after 300 ms, or after 600 ms when delay is true.
        handler.postDelayed(heartRunnable, delay ? HEART_INTERVAL * 2 : HEART_INTERVAL);
    }

    public void sendStopMessage(int what, boolean clear) {
        running = false;
        handler.removeCallbacks(heartRunnable);
        if (clear) {
            // Without clear, hearts already in flight finish their animation and remove
            // themselves.
            removeAllViews();
        }
    }

    private void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.round_ff8383_6size);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
        addView(heart, params);
        // Hearts rise at least 200 px: a view not yet laid out, with height 0, still sends them
        // 200 px up, while a 600 px tall view sends them 600 px up.
        float rise = -Math.max(getHeight(), 200);
        AnimatorSet set = new AnimatorSet();
        // The sideways drift nextInt(80) - 40 ranges from -40 to 39 px.
        set.playTogether(ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0f, rise),
                ObjectAnimator.ofFloat(heart, View.TRANSLATION_X, 0f, random.nextInt(80) - 40),
                ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f));
        set.setDuration(HEART_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each heart removes itself at the end, so children do not pile up while the view
                // keeps running.
                removeView(heart);
            }
        });
        set.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the chain and clears every heart when the view leaves the window.
        sendStopMessage(1, true);
    }
}
