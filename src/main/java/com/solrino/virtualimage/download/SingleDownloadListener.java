/*
 * Callbacks a SingleDownloadTask makes while it downloads: it announces the start with the total
 * size, asks whether to stop as bytes arrive, reports progress, and ends with either completion or
 * an error.
 */
package com.solrino.virtualimage.download;

/**
 * What a {@link SingleDownloadTask} tells while it downloads.
 */
public interface SingleDownloadListener {

    void onStartDownload(SingleDownloadTask task, long totalBytes);

    /** Asked as the bytes come in; true stops the download (as when storage runs out). */
    boolean shouldInterruptDownload(long totalBytes);

    void onProgressChanged(SingleDownloadTask task, long readBytes, long totalBytes);

    void onDownloadCompleted(SingleDownloadTask task, String downloadUrl, String desPath);

    void onDownloadError(SingleDownloadTask task, int errorCode, String errorMsg);
}
