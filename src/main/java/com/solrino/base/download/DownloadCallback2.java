/*
 * Each default step passes on to its alias, so a caller overrides whichever name it likes. Success
 * goes onSuccess, onDownloadComplete, onFinish; an error goes onError, onFailure,
 * onDownloadFailed, onFinish; the space check goes to onBeforeStart. Overriding an earlier name
 * without calling super cuts off the later ones, onFinish included.
 */
package com.solrino.base.download;

/**
 * Told how a download of CommonDownloadManager goes. Callers name the steps differently; the
 * manager calls the first name of each step, which hands on to the others.
 */
public interface DownloadCallback2 {

    default void onStart() {
    }

    default void onProgress(long current, long total) {
    }

    default void onSuccess(String url, String destPath) {
        onDownloadComplete(url, destPath);
    }

    default void onDownloadComplete(String url, String destPath) {
        onFinish();
    }

    default void onError(int code, String message) {
        onFailure(code, message);
    }

    default void onFailure(int code, String message) {
        onDownloadFailed(code, message);
    }

    default void onDownloadFailed(int code, String message) {
        onFinish();
    }

    /** The download ended, done or failed. */
    default void onFinish() {
    }

    /** Asked once the size is known; true stops the download for lack of space. */
    default boolean isStorageInsufficient(long total) {
        return onBeforeStart(total);
    }

    default boolean onBeforeStart(long total) {
        // By default space is never short, so the download goes on.
        return false;
    }

    /** Told the speed of the download; true asks to stop it. */
    default boolean onSpeed(long speed) {
        return false;
    }
}
