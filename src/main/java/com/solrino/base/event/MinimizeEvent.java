package com.solrino.base.event;

/**
 * Posted on the event bus: minimize.
 */
public class MinimizeEvent {
}
