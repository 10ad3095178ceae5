package com.solrino.base.download;

/**
 * Told how a download by {@link CommonDownloadManager} goes.
 */
public interface DownloadCallback2 {

    void onStart();

    void onProgress(long current, long total);

    void onSuccess(String url, String destPath);

    void onError(int code, String message);

    /** Asked once the size is known; true stops the download for lack of space. */
    boolean isStorageInsufficient(long total);
}
