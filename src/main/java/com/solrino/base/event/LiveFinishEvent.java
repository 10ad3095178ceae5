package com.solrino.base.event;

/**
 * Posted on the event bus: live finish.
 */
public class LiveFinishEvent {
}
