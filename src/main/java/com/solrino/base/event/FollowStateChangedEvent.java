package com.solrino.base.event;

/**
 * Posted on the event bus: follow state changed.
 */
public class FollowStateChangedEvent {
}
