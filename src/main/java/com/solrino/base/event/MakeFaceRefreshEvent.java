package com.solrino.base.event;

/**
 * Posted on the event bus: make face refresh.
 */
public class MakeFaceRefreshEvent {
}
