/*
 * Adds a pia show id, with a getter and a setter, to the fields inherited from DataTag.
 */
package com.solrino.base.bean.data;

/**
 * The tag of a pia show, shown among the tags of a video.
 */
public class DataPiaShowTag extends DataTag {
    private long piaShowId;

    public long getPiaShowId() {
        return piaShowId;
    }

    public void setPiaShowId(long piaShowId) {
        this.piaShowId = piaShowId;
    }
}
