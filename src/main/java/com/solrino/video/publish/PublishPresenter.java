/*
 * Keeps the video the publish page was opened with and turns a filled PublishParams into a queued
 * publish task. parseArguments must run first: isLocalVideo, getPreviewData and publish all read
 * the two fields it sets, and either field may stay null. publish adds file fields only for a
 * local video, then hands the task to PublishTaskManager with a listener that acts on the page
 * only while its activity still exists.
 */
package com.solrino.video.publish;

import android.os.Bundle;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataOutlinkResult;
import com.solrino.base.bean.unitydata.LocalMaterialData;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.publish.PublishTaskManager;
import com.solrino.base.publish.UploadProgressListener;
import com.solrino.base.publish.data.PublishParams;
import com.solrino.video.R;

import java.io.File;

/**
 * The video the publish page was opened with, a local one or an outlink, and the publishing of it
 * as a task of the PublishTaskManager.
 */
public class PublishPresenter extends BasePresenter<PublishView> {

    private LocalMaterialData localVideoData;
    private DataOutlinkResult outerVideoData;

    public void parseArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A missing key leaves that field null, so a bundle may hold one video, both or neither; a
        // value of another type fails the cast with a ClassCastException.
        localVideoData = (LocalMaterialData) bundle.getSerializable("local_video_info");
        outerVideoData = (DataOutlinkResult) bundle.getSerializable("outer_video_info");
        // Runs only when a bundle was given, whichever video it held: the cover starts empty and
        // publishing is allowed.
        getUI().setDefaultCover(null);
        getUI().setPublishEnabled(true);
    }

    public boolean isLocalVideo() {
        return localVideoData != null;
    }

    public boolean isOuterVideo() {
        return outerVideoData != null;
    }

    public LocalMaterialData getLocalVideoData() {
        return localVideoData;
    }

    public DataOutlinkResult getOuterVideoData() {
        return outerVideoData;
    }

    /** The path of the local video to preview, null for an outlink. */
    public String getPreviewData() {
        return localVideoData == null ? null : localVideoData.getVideoPath();
    }

    public void reportEvent(String topic, String eventKey, String type, String pageId) {
        AnalyticsManager.getInstance().builder(topic, eventKey)
                .setType(type)
                .setPageId(pageId)
                .send();
    }

    /**
     * Adds the local video's file and cover to the task and queues it; the page is left once the
     * post is sent, and the user is told when it fails.
     */
    public void publish(PublishParams params) {
        params.setRequestPage(getUI().getPageName());
        String path = getPreviewData();
        if (path != null) {
            params.setFilePath(path);
            // File.length() gives 0 for a missing or unreadable file, so the size becomes 0 rather
            // than an error.
            params.setFileSize(new File(path).length());
            params.setCoverPath(localVideoData.getOriginVideoCoverPath());
        }
        // Called before the task is added, so the page always hears of the start before either
        // callback below.
        getUI().onPublishStart();
        PublishTaskManager.getInstance().addTask(params, new UploadProgressListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // When the activity is gone, the failure is dropped without touching the page.
                if (isActivityExist()) {
                    getUI().setProgressVisible(false);
                    showToast(R.string.publish_failed_retry);
                }
            }

            @Override
            public void onSuccess(TimelineItemResp data) {
                if (isActivityExist()) {
                    getUI().navigateAfterPublish();
                    // The count is read when the success arrives, after the page has been told to
                    // navigate.
                    getUI().onPublishFinished(PublishTaskManager.getInstance().getTaskCount());
                }
            }
        });
    }
}
