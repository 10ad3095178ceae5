/*
 * Both values are public ints; a receiver finds the item by position in its own list.
 */
package com.solrino.base.event;

/**
 * Posted when a music item changes play state: its list position and the new state (-1 none).
 */
public class MusicStateEvent {
    public int position;
    public int state;

    public MusicStateEvent(int position, int state) {
        this.position = position;
        this.state = state;
    }
}
