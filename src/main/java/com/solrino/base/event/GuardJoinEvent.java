package com.solrino.base.event;

/**
 * Posted on the event bus: guard join.
 */
public class GuardJoinEvent {
}
