package com.solrino.base.event;

/**
 * Posted on the event bus: price update.
 */
public class PriceUpdateEvent {
}
