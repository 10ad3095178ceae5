/*
 * A progress bar that pulses its alpha while running. start() begins an endless fade, and the
 * running flag keeps repeated start() calls from stacking animations. stop() clears the flag and
 * the animation.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.solrino.library.view.HorizontalProgressBar;

/**
 * 下载进度条：{@link #start()} 后进度条轻微闪烁表示正在下载，{@link #stop()} 停止。
 */
public class DownloadProgress extends HorizontalProgressBar {

    private boolean running;

    public DownloadProgress(Context context) {
        super(context);
    }

    public DownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // The alpha goes from 1 to 0.6 in 600 ms and then back, since the mode is REVERSE, so one
        // full pulse takes 1.2 s and repeats until stop().
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.6f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }

    public void stop() {
        running = false;
        // This runs even when not running, so stop() can be called at any time.
        clearAnimation();
    }

    public boolean isRunning() {
        return running;
    }
}
