/*
 * A row's join request is passed upward with the group id, join type and row position.
 */
package com.solrino.person.search.listener;

/**
 * Asked to join a group from a list row.
 */
public interface GroupJoinListener {

    void joinGroup(long groupId, int type, int position);
}
