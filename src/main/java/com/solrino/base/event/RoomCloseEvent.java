package com.solrino.base.event;

/**
 * Posted on the event bus: room close.
 */
public class RoomCloseEvent {
}
