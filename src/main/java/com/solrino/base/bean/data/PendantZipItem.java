/*
 * Describes one downloadable file by name, url and a long updateTime, all read-only here.
 */
package com.solrino.base.bean.data;

public class PendantZipItem implements BaseData {
    private String fileName;
    private String fileUrl;
    private long updateTime;

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
