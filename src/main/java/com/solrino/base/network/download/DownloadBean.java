/*
 * An immutable result for one radio set download. It holds the local paths of the set's audio,
 * danmu, json and background xml and res files, plus the data object it was made for, all fixed in
 * the constructor. The getters only return these fields, and two pairs of getters read the same
 * field.
 */
package com.solrino.base.network.download;

/**
 * The files of one downloaded radio set and the set it was downloaded for.
 */
public class DownloadBean {
    private final String audioPath;
    private final String danmuPath;
    private final String jsonPath;
    private final Object data;
    private final String backgroundXmlPath;
    private final String backgroundResPath;

    public DownloadBean(String audioPath, String danmuPath, String jsonPath, Object data,
            String backgroundXmlPath, String backgroundResPath) {
        this.audioPath = audioPath;
        this.danmuPath = danmuPath;
        this.jsonPath = jsonPath;
        this.data = data;
        this.backgroundXmlPath = backgroundXmlPath;
        this.backgroundResPath = backgroundResPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getDanmuPath() {
        return danmuPath;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    /**
     * Returns the same field as getJsonPath.
     */
    public String getLocalJsonPath() {
        return jsonPath;
    }

    public Object getData() {
        return data;
    }

    /**
     * Returns the same object as getData.
     */
    public Object getExtraData() {
        return data;
    }

    public String getBackgroundXmlPath() {
        return backgroundXmlPath;
    }

    public String getBackgroundResPath() {
        return backgroundResPath;
    }
}
