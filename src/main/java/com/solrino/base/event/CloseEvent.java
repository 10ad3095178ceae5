package com.solrino.base.event;

/**
 * Posted on the event bus: close.
 */
public class CloseEvent {
}
