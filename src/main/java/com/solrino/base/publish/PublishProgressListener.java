/*
 * A callback contract with no implementation here; onFailed carries a code and a message, and
 * onSuccess the resulting timeline item.
 */
package com.solrino.base.publish;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/** Told how the publishing of a video goes: its progress, and the post it became or why it failed. */
public interface PublishProgressListener {

    void onProgress(float percent);

    void onFailed(int errorCode, String errorMsg);

    void onSuccess(TimelineItemResp item);
}
