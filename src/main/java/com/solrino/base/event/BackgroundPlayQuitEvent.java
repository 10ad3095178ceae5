package com.solrino.base.event;

/**
 * Posted on the event bus: background play quit.
 */
public class BackgroundPlayQuitEvent {
}
