package com.solrino.base.event;

/**
 * Posted on the event bus: exit.
 */
public class ExitEvent {
}
