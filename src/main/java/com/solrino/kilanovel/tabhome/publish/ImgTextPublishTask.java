/*
 * Singleton facade over PublishTaskManager that holds no state of its own; every call reads or
 * writes the manager's shared tasks and listeners. setPublishListener wraps an
 * ImgTextPublishListener in an UploadProgressListener that forwards each event unchanged.
 * setCallback instead hands a PublishCallback straight to the manager as its upload listener.
 */
package com.solrino.kilanovel.tabhome.publish;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.publish.PublishTaskManager;
import com.solrino.base.publish.UploadProgressListener;

/**
 * The app's handle on the posts (pictures, audio) being published: they run one after the other
 * in PublishTaskManager, and one page at a time listens to them.
 */
public final class ImgTextPublishTask {

    private static final ImgTextPublishTask INSTANCE = new ImgTextPublishTask();

    private ImgTextPublishTask() {
    }

    public static ImgTextPublishTask getInstance() {
        return INSTANCE;
    }

    private PublishTaskManager tasks() {
        return PublishTaskManager.getInstance();
    }

    /**
     * An unfiltered count from the manager, whereas getPublishingCount asks by type for image and
     * audio only.
     */
    public int getTaskCount() {
        return tasks().getTaskCount();
    }

    /** The picture and audio posts waiting or being published. */
    public int getPublishingCount() {
        // The sum of two per-type counts: for example, 2 image tasks and 1 audio task give 3.
        return tasks().getTaskCount(PublishTaskManager.TYPE_IMAGE) + tasks().getTaskCount(PublishTaskManager.TYPE_AUDIO);
    }

    public int getUploadCount() {
        return tasks().getTaskCount();
    }

    /** Progress of the current post, 0 to 100. */
    public float getProgress() {
        return tasks().getProgress();
    }

    public int getMediaType() {
        return tasks().getMediaType();
    }

    public void setCallback(PublishCallback callback) {
        // The callback itself becomes the manager's upload listener. PublishCallback's defaults
        // therefore apply: an empty onStart, and onError routed to onFailure.
        tasks().setUploadListener(callback);
    }

    public void setPublishListener(final ImgTextPublishListener listener) {
        tasks().setPublishListener(new UploadProgressListener() {
            @Override
            public void onStart(int mediaType) {
                listener.onPublishStart(mediaType);
            }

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

    /** The listening page is gone; the posts go on. */
    public void removePublishListener() {
        tasks().release();
    }

    public void release() {
        tasks().release();
    }
}
