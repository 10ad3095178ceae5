package com.solrino.base.event;

/**
 * Posted on the event bus: guard refresh.
 */
public class GuardRefreshEvent {
}
