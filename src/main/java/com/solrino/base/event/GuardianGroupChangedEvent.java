package com.solrino.base.event;

/**
 * Posted on the event bus: guardian group changed.
 */
public class GuardianGroupChangedEvent {
}
