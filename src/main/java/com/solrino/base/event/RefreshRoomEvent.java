package com.solrino.base.event;

/**
 * Posted on the event bus: refresh room.
 */
public class RefreshRoomEvent {
}
