/*
 * A value holder for a download or a deletion choice: every field except data is fixed at
 * construction, and data carries whatever extra object a caller attaches.
 */
package com.solrino.base.network.download;

/**
 * One download, or one item chosen for deletion: its status, the id of its content, its row id
 * in the download table and the kind of content ("0" a live room).
 */
public class DownloadRecord {
    private final int status;
    private final long contentId;
    private final int downloadId;
    private final String contentType;
    private Object data;

    public DownloadRecord(int status, long contentId, int downloadId, String contentType) {
        this.status = status;
        this.contentId = contentId;
        this.downloadId = downloadId;
        this.contentType = contentType;
    }

    public DownloadRecord(long contentId, int bizType) {
        // This is the deletion form: status and downloadId are 0, and the integer bizType is
        // stored as text, so bizType 0 becomes contentType "0".
        this(0, contentId, 0, String.valueOf(bizType));
    }

    public int getStatus() {
        return status;
    }

    public long getContentId() {
        return contentId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public String getContentType() {
        return contentType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
