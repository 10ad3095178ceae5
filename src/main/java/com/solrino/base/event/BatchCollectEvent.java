package com.solrino.base.event;

/**
 * Posted on the event bus: batch collect.
 */
public class BatchCollectEvent {
}
