package com.solrino.base.event;

/**
 * Posted on the event bus: stop play.
 */
public class StopPlayEvent {
}
