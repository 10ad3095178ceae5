package com.solrino.base.event;

/**
 * Posted on the event bus: stop live.
 */
public class StopLiveEvent {
}
