package com.solrino.base.event;

/**
 * Posted on the event bus: network.
 */
public class NetworkEvent {
}
