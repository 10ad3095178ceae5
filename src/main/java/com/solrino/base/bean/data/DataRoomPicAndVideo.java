/*
 * Describes one media entry: id, file name, cover picture, duration, a mediaType code and an
 * uploadType code.
 */
package com.solrino.base.bean.data;

public class DataRoomPicAndVideo implements BaseData {
    private String coverPic;
    private int duration;
    private String fileName;
    private long id;
    private int mediaType;
    private int uploadType;

    public String getCoverPic() {
        return coverPic;
    }

    public int getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public long getId() {
        return id;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getUploadType() {
        return uploadType;
    }

    /**
     * uploadType is the only field with a setter, so it alone can change after the object is
     * built.
     */
    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }
}
