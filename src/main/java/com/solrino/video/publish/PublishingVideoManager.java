/*
 * Serves the video screens as a process-wide facade over PublishTaskManager: counts and progress
 * are read from it on each call, and nothing is kept here. setUploadListener adapts a
 * PublishProgressListener to the UploadProgressListener the task manager takes, mapping onError to
 * onFailed and dropping onStart.
 */
package com.solrino.video.publish;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.publish.PublishProgressListener;
import com.solrino.base.publish.PublishTaskManager;
import com.solrino.base.publish.UploadProgressListener;

/** The videos being published, as the video screens see them: the base's publish tasks. */
public class PublishingVideoManager {

    private static final PublishingVideoManager instance = new PublishingVideoManager();

    public static PublishingVideoManager getInstance() {
        return instance;
    }

    public int getCount() {
        return PublishTaskManager.getInstance().getTaskCount();
    }

    /**
     * getCount counts every task; this counts only those the manager reports as publishing.
     */
    public int getPublishingCount() {
        return PublishTaskManager.getInstance().getPublishingCount();
    }

    public float getProgress() {
        return PublishTaskManager.getInstance().getProgress();
    }

    public void setUploadListener(final PublishProgressListener listener) {
        // Null is passed through rather than wrapped, because the adapter calls the captured
        // listener with no null check.
        PublishTaskManager.getInstance().setUploadListener(listener == null ? null : new UploadProgressListener() {
            @Override
            public void onStart(int mediaType) {
            }

            @Override
            public void onProgress(float percent) {
                listener.onProgress(percent);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onFailed(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(TimelineItemResp data) {
                listener.onSuccess(data);
            }
        });
    }
}
