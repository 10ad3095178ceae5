/*
 * Adapter-style interface over UploadProgressListener. Its default methods make onStart optional
 * and route onError to onFailure, so an implementer overrides only the events it needs.
 */
package com.solrino.kilanovel.tabhome.publish;

import com.solrino.base.publish.UploadProgressListener;

/**
 * Told how the work being published goes; a page overrides the steps it shows. A failure comes to
 * onError, which hands it on to onFailure.
 */
public interface PublishCallback extends UploadProgressListener {

    @Override
    default void onStart(int mediaType) {
    }

    @Override
    default void onError(int errorCode, String errorMsg) {
        onFailure(errorCode, errorMsg);
    }

    default void onFailure(int errorCode, String errorMsg) {
    }
}
