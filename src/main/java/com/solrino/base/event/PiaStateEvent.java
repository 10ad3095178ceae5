/*
 * Same shape as MusicStateEvent: a position and a state in public, mutable int fields.
 */
package com.solrino.base.event;

/**
 * Posted when a pia-show sound item changes play state: its list position and the new state (-1 none).
 */
public class PiaStateEvent {
    public int position;
    public int state;

    public PiaStateEvent(int position, int state) {
        this.position = position;
        this.state = state;
    }
}
