/*
 * Holds one playback snapshot for a radio drama set: its id, play position, duration, buffer
 * progress, player play state and quality. The object is a plain mutable holder. The constructor
 * fills every field at once, and each setter replaces one value with no checks, so the meaning and
 * range of each int is up to the callers.
 */
package com.solrino.radio.category.model;

/**
 * 广播剧状态对象类
 */

public class CategoryItemState {
    private long setId;
    private int position = -1;
    private int duration = -1;
    private int bufferProgress = -1;
    /**
     * 播放器播放状态
     */
    private int playState = -1;

    /**
     * 清晰度
     */
    private int quality = -1;

    /**
     * Arguments go in the order set id, position, duration, buffer progress, play state, quality.
     * The last five share the int type, so swapping two of them still compiles without warning.
     */
    public CategoryItemState(long mSetId, int mPosition, int mDuration, int mBufferProgress, int mPlayState, int quality) {
        super();
        this.setId = mSetId;
        this.position = mPosition;
        this.duration = mDuration;
        this.bufferProgress = mBufferProgress;
        this.playState = mPlayState;
        this.quality = quality;
    }

    public long getSetId() {
        return setId;
    }

    public void setSetId(long setId) {
        this.setId = setId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getBufferProgress() {
        return bufferProgress;
    }

    public void setBufferProgress(int bufferProgress) {
        this.bufferProgress = bufferProgress;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

}
