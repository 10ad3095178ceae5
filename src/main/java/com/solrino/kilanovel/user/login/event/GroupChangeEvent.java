/*
 * Immutable event carrying one DataGroup. The group is set in the constructor and read back
 * through getGroup, and null is passed on unchecked.
 */
package com.solrino.kilanovel.user.login.event;

import com.solrino.base.bean.data.DataGroup;

/** Posted on the event bus after a group's data was modified; carries the updated group. */
public class GroupChangeEvent {

    private final DataGroup group;

    public GroupChangeEvent(DataGroup group) {
        this.group = group;
    }

    public DataGroup getGroup() {
        return group;
    }
}
