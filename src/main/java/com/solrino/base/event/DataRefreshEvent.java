package com.solrino.base.event;

/**
 * Posted on the event bus: data refresh.
 */
public class DataRefreshEvent {
}
