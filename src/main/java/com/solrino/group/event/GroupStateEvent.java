/*
 * An event with one fixed flag: whether the entry for creating a group should be shown.
 */
package com.solrino.group.event;

/**
 * Whether the entry for creating a group is shown.
 */
public class GroupStateEvent {
    private final boolean showCreateEntry;

    public GroupStateEvent(boolean showCreateEntry) {
        this.showCreateEntry = showCreateEntry;
    }

    public boolean isShowCreateEntry() {
        return showCreateEntry;
    }
}
