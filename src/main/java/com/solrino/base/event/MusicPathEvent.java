/*
 * The path is a public field, passed as given, null included.
 */
package com.solrino.base.event;

/**
 * Posted with the path of the background music now playing.
 */
public class MusicPathEvent {
    public String path;

    public MusicPathEvent(String path) {
        this.path = path;
    }
}
