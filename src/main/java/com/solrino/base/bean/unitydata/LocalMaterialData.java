/*
 * Pairs the path of a video made on the device with the path of its original cover image; the
 * constructor sets both, and they are only read afterwards.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;

/**
 * A video made on this device, handed to the publish page.
 */
public class LocalMaterialData implements BaseData {

    private String videoPath;
    private String originVideoCoverPath;

    public LocalMaterialData(String videoPath, String originVideoCoverPath) {
        this.videoPath = videoPath;
        this.originVideoCoverPath = originVideoCoverPath;
    }

    /** The video file on the device. */
    public String getVideoPath() {
        return videoPath;
    }

    public String getOriginVideoCoverPath() {
        return originVideoCoverPath;
    }
}
