/*
 * Names the deleted music by both id and file path, so a receiver can match either against its
 * list.
 */
package com.solrino.base.event;

/**
 * Posted when a background music file was deleted.
 */
public class MusicDeletedEvent {
    private int musicId;
    private String musicPath;

    public MusicDeletedEvent(int musicId, String musicPath) {
        this.musicId = musicId;
        this.musicPath = musicPath;
    }

    public int getMusicId() {
        return musicId;
    }

    public String getMusicPath() {
        return musicPath;
    }
}
