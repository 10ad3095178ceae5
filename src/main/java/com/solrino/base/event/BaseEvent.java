package com.solrino.base.event;

/**
 * Posted on the event bus: base.
 */
public class BaseEvent {
}
