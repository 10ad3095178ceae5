package com.solrino.room.core.holder;

/**
 * Posted when the backpack changed (an item claimed, used or drawn); the room refreshes its
 * backpack bubble and the gift panel its backpack list.
 */
public class BackpackRefreshEvent {
}
