/*
 * Listener contract for PublishTaskManager: onStart and onProgress are optional defaults, while
 * every task ends in onError or onSuccess.
 */
package com.solrino.base.publish;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/** Told how a publish task of PublishTaskManager goes, from its start to the post it became. */
public interface UploadProgressListener {

    default void onStart(int mediaType) {
    }

    default void onProgress(float percent) {
    }

    void onError(int errorCode, String errorMsg);

    void onSuccess(TimelineItemResp data);
}
