/*
 * Describes one sound quality option: an audio URL, a length as a string, a name, an int type and
 * whether membership is needed. All fields are read-only here.
 */
package com.solrino.base.bean.data;

public class DataRadioSoundQuality implements BaseData {
    private String audioUrl;
    private String length;
    private String name;
    private int type;
    private boolean memberNeed;

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isMemberNeed() {
        return memberNeed;
    }
}
