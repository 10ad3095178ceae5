/*
 * Extends DataTag with one extra field, the materialId of the music, which can be both set and
 * read.
 */
package com.solrino.base.bean.data;

/**
 * The tag of the music a video uses, shown among the tags of a video.
 */
public class DataVideoMusicTag extends DataTag {
    private long materialId;

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
    }
}
