/*
 * Loops drawable frames from an array resource on an ImageView by re-posting one Runnable on a
 * main-thread Handler after each frame; start, stop and release toggle the running flag that the
 * Runnable checks.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 帧动画：按给定帧率循环显示数组资源中的图片
 */
public class FrameAnimator {

    private final ImageView imageView;
    private final int[] frames;
    private final long frameDuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int index;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // Checking running here ends the loop even if a post is already queued; an empty array
            // never draws.
            if (!running || frames.length == 0) {
                return;
            }
            imageView.setImageResource(frames[index]);
            // Wraps to 0 after the last frame; stop keeps index, so a later start resumes at the
            // next frame.
            index = (index + 1) % frames.length;
            handler.postDelayed(this, frameDuration);
        }
    };

    /**
     * @param arrayRes 依次列出各帧图片的数组资源
     * @param fps      每秒帧数
     */
    public FrameAnimator(Context context, ImageView imageView, int arrayRes, int fps) {
        this.imageView = imageView;
        TypedArray array = context.getResources().obtainTypedArray(arrayRes);
        frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        // Integer milliseconds: 12 fps gives 1000 / 12 = 83 ms; 0 or negative fps is clamped to 1,
        // giving 1000 ms.
        frameDuration = 1000L / Math.max(1, fps);
    }

    public void start() {
        // Stops a second start from posting a second loop, which would double the rate.
        if (running) {
            return;
        }
        running = true;
        handler.post(nextFrame);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    public void release() {
        stop();
        imageView.setImageDrawable(null);
    }
}
