package com.solrino.base.event;

/**
 * Posted on the event bus: activity finish.
 */
public class ActivityFinishEvent {
}
