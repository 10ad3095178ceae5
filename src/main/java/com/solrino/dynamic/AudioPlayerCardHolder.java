package com.solrino.dynamic;

import android.view.View;

import com.solrino.dynamic.view.AudioPlayerCardView;

/**
 * 播放卡片视图管理器，用于管理当前的音频播放卡片
 */

public class AudioPlayerCardHolder {
    /**
     * Holds the one audio card that is currently tracked. It is cleared on release, so release
     * runs at most once per card.
     */
    private AudioPlayerCardView audioCardView;

    private int[] screenLocation = new int[2];


    public void setAudioCardView(AudioPlayerCardView audioCardView) {
        this.audioCardView = audioCardView;
    }

    public AudioPlayerCardView getAudioCardView() {
        return audioCardView;
    }

    /**
     * Call this after scrolling, so that a card moved off screen stops and is let go.
     */
    public void releaseIfHidden() {
        if (audioCardView != null && !isOnScreen(audioCardView)) {
            release();
        }
    }

    /**
     * 是否在屏幕显示区域内
     */
    private boolean isOnScreen(View view) {
        view.getLocationOnScreen(screenLocation);
        // Only a view whose top-left corner lies within the display counts as on screen; a view at
        // the top or left edge, at zero, counts as shown.
        android.util.DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return screenLocation[0] >= 0 && screenLocation[1] >= 0
                && screenLocation[0] < metrics.widthPixels && screenLocation[1] < metrics.heightPixels;
    }

    public void release() {
        if (audioCardView != null) {
            audioCardView.release();
            audioCardView = null;
        }
    }
}
