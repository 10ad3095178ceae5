/*
 * Listener for picture and audio publishing. ImgTextPublishTask maps the shared upload listener's
 * four events onto these methods one to one.
 */
package com.solrino.kilanovel.tabhome.publish;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * A page watching a picture or audio post being published: its start, progress (0-100), and the
 * post it became or why it failed.
 */
public interface ImgTextPublishListener {

    void onPublishStart(int mediaType);

    void onPublishProgress(float progress);

    void onPublishError(int errorCode, String errorMsg);

    void onPublishSuccess(TimelineItemResp data);
}
