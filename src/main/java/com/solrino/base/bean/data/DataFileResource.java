/*
 * Describes a resource file by id, version, file name and type, and tracks its download status.
 * Only the status has a setter, so it is the one field that can change after loading.
 */
package com.solrino.base.bean.data;

public class DataFileResource implements BaseData {

    private long id;
    private int version;
    private int downloadStatus;
    private String fileName;
    private int resourceFileType;

    public long getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getFileName() {
        return fileName;
    }

    public int getResourceFileType() {
        return resourceFileType;
    }
}
