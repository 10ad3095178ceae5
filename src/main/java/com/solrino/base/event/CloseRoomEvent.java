package com.solrino.base.event;

/**
 * Posted on the event bus: close room.
 */
public class CloseRoomEvent {
}
