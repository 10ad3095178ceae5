package com.solrino.base.event;

/**
 * Posted on the event bus: black feed enter.
 */
public class BlackFeedEnterEvent {
}
