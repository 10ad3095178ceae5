/*
 * Outcomes of a photo or snapshot request: a success gets the saved file's path, and a failure
 * gets a code and a message.
 */
package com.solrino.virtualimage.engine;

/** Hears how a photo or a snapshot of the virtual image went. */
public interface EngineActionCallback {
    void onTakePhotoSuccess(String path);

    void onTakePhotoFail(int code, String errorMessage);

    void onSnapSuccess(String path);

    void onSnapFail(int code, String errorMessage);
}
