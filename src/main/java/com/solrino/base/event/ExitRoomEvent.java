package com.solrino.base.event;

/**
 * Posted on the event bus: exit room.
 */
public class ExitRoomEvent {
}
