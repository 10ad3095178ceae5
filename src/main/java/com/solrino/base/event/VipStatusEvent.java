package com.solrino.base.event;

/**
 * Posted on the event bus: vip status.
 */
public class VipStatusEvent {
}
