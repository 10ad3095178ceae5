package com.solrino.base.event;

/**
 * Posted on the event bus: room exit.
 */
public class RoomExitEvent {
}
