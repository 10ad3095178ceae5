package com.solrino.base.event;

/**
 * Posted on the event bus: refresh guardian group.
 */
public class RefreshGuardianGroupEvent {
}
