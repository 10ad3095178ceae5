package com.solrino.kilanovel.tabhome.publish;

/**
 * Told how the upload of a published video goes (see com.solrino.base.publish.VideoPublishListener).
 */
public interface VideoPublishCallback extends com.solrino.base.publish.VideoPublishListener {
}
