/*
 * Immutable event pairing a group id with whether the user is now in that group (true) or out of
 * it (false); both are fixed at construction.
 */
package com.solrino.kilanovel.user.login.event;

/** Posted on the event bus when the user joins or leaves a group. */
public class GroupJoinEvent {

    private final long groupId;
    private final boolean joined;

    public GroupJoinEvent(long groupId, boolean joined) {
        this.groupId = groupId;
        this.joined = joined;
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isJoined() {
        return joined;
    }
}
