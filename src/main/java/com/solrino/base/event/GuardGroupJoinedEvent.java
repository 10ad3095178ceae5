package com.solrino.base.event;

/**
 * Posted on the event bus: guard group joined.
 */
public class GuardGroupJoinedEvent {
}
