/*
 * Adds a URL, an int duration and a uid to the inherited post fields. None has a setter, so each
 * stays at its default unless filled from outside.
 */
package com.solrino.base.bean.data;

/** An audio post: its audio, and what every post carries (see DataDynamicContent). */
public class DataAudioResp extends DataDynamicContent {

    private String url;
    private int duration;
    private long uid;

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public long getUid() {
        return uid;
    }
}
