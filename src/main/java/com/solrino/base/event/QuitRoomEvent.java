package com.solrino.base.event;

/**
 * Posted on the event bus: quit room.
 */
public class QuitRoomEvent {
}
