package com.solrino.base.event;

/**
 * Posted on the event bus: finish black feed.
 */
public class FinishBlackFeedEvent {
}
