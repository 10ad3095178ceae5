/*
 * Singleton facade with two sources. Task counts come from PublishTaskManager, filtered to video.
 * Progress, listeners and release go through the video module, fetched from ServiceHub on every
 * call. Each of the three setter variants installs one upload listener on the video module,
 * adapting a PublishCallback or a VideoPublishListener to the module's listener type.
 * removePublishListener clears that listener by passing null.
 */
package com.solrino.kilanovel.tabhome.publish;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.app.VideoModule;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.publish.PublishTaskManager;

/**
 * The app's handle on the videos being published (tasks of PublishTaskManager, which the video
 * module's publish page queues); one page at a time listens to them through the video module.
 */
public final class VideoPublishTask {

    private static final VideoPublishTask INSTANCE = new VideoPublishTask();

    private VideoPublishTask() {
    }

    public static VideoPublishTask getInstance() {
        return INSTANCE;
    }

    private VideoModule videos() {
        return ServiceHub.getInstance().getVideoModule();
    }

    public int getTaskCount() {
        return PublishTaskManager.getInstance().getTaskCount(PublishTaskManager.TYPE_VIDEO);
    }

    /**
     * getPublishingCount, getUploadCount and getTaskId all return the video task count: with two
     * queued videos, each of them returns 2.
     */
    public int getPublishingCount() {
        return getTaskCount();
    }

    public int getUploadCount() {
        return getTaskCount();
    }

    /** Above 0 while a video uploads, 0 when none does. */
    public int getTaskId() {
        return getTaskCount();
    }

    /** Progress of the current upload, 0 to 100. */
    public float getProgress() {
        return videos().getUploadProgress();
    }

    public void setCallback(VideoPublishCallback callback) {
        // VideoPublishCallback already is the module's listener type, so it is set directly with
        // no wrapper.
        videos().setUploadListener(callback);
    }

    public void setCallback(final PublishCallback callback) {
        // The wrapper forwards only progress, error and success, not onStart. onError still
        // reaches onFailure through PublishCallback's default.
        videos().setUploadListener(new com.solrino.base.publish.VideoPublishListener() {
            @Override
            public void onProgress(float percent) {
                callback.onProgress(percent);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(TimelineItemResp data) {
                callback.onSuccess(data);
            }
        });
    }

    public void setPublishListener(final VideoPublishListener listener) {
        videos().setUploadListener(new com.solrino.base.publish.VideoPublishListener() {
            @Override
            public void onProgress(float percent) {
                listener.onPublishProgress(percent);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onPublishError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(TimelineItemResp data) {
                listener.onPublishSuccess(data);
            }
        });
    }

    /** The listening page is gone; the uploads go on. */
    public void removePublishListener() {
        videos().setUploadListener(null);
    }

    public void release() {
        videos().release();
    }
}
