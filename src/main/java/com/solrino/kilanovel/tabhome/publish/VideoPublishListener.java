/*
 * Listener for video uploads. Unlike ImgTextPublishListener it has no start event;
 * VideoPublishTask maps the video module's events onto it.
 */
package com.solrino.kilanovel.tabhome.publish;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * A page watching the upload of a published video: its progress (0-100), and the post it became
 * or why it failed.
 */
public interface VideoPublishListener {

    void onPublishProgress(float progress);

    void onPublishError(int errorCode, String errorMsg);

    void onPublishSuccess(TimelineItemResp data);
}
