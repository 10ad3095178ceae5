package com.solrino.base.event;

/**
 * Posted on the event bus: bg image change.
 */
public class BgImageChangeEvent {
}
