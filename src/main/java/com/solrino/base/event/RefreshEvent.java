package com.solrino.base.event;

/**
 * Posted on the event bus: refresh.
 */
public class RefreshEvent {
}
