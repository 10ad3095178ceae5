/*
 * One music question card with a long id, a song title and a singer, read through getters.
 */
package com.solrino.base.bean.data;

public class DataMusicQuestionCard implements BaseData {

    private long id;
    private String title;
    private String singer;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSinger() {
        return singer;
    }
}
