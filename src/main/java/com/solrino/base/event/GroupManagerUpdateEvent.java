/*
 * Hands the saved group object itself to receivers; the reference is kept, not copied, and may be
 * null.
 */
package com.solrino.base.event;

import com.solrino.base.bean.data.DataGroup;

/**
 * Posted when a group's managed info (description, tags) was saved.
 */
public class GroupManagerUpdateEvent {
    private DataGroup group;

    public GroupManagerUpdateEvent(DataGroup group) {
        this.group = group;
    }

    public DataGroup getGroup() {
        return group;
    }
}
