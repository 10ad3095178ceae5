package com.solrino.base.event;

/**
 * Posted on the event bus: background.
 */
public class BackgroundEvent {
}
