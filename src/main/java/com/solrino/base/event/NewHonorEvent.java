package com.solrino.base.event;

/**
 * Posted on the event bus: new honor.
 */
public class NewHonorEvent {
}
