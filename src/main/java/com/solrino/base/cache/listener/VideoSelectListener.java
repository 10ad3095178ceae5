/*
 * Callbacks from a video-picking list: a local video chosen or rejected, or a video from a topic
 * chosen.
 */
package com.solrino.base.cache.listener;

import com.solrino.base.bean.data.DataLocalVideoInfo;
import com.solrino.base.bean.data.DataVideoTopicContent;

/** Told which video the user picked from a list; null when the pick was taken back. */
public interface VideoSelectListener {

    void onVideoSelected(DataLocalVideoInfo video);

    /** The video is too long or too large to upload. */
    void onVideoRejected(DataLocalVideoInfo video);

    void onTopicVideoSelected(DataVideoTopicContent video);
}
