/*
 * An event with one fixed flag, the group's new join state.
 */
package com.solrino.group.event;

/**
 * A group's join state changed elsewhere.
 */
public class JoinStateEvent {
    private final boolean joined;

    public JoinStateEvent(boolean joined) {
        this.joined = joined;
    }

    public boolean isJoined() {
        return joined;
    }
}
