package com.solrino.base.event;

/**
 * Posted on the event bus: refresh feed.
 */
public class RefreshFeedEvent {
}
