/*
 * A callback contract with no implementation here, reporting percent, error, or the resulting
 * timeline item.
 */
package com.solrino.base.publish;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * Told how the upload of a published video goes: its progress, and the post it became or why it
 * failed.
 */
public interface VideoPublishListener {

    void onProgress(float percent);

    void onError(int errorCode, String errorMsg);

    void onSuccess(TimelineItemResp data);
}
