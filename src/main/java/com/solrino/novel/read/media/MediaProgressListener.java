/*
 * Callback for playback progress, given the current position and the total duration.
 */
package com.solrino.novel.read.media;

/**
 * 剧情播放进度监听器
 */
public interface MediaProgressListener {

    void onProgressUpdate(int position, int duration);
}
