package com.solrino.base.event;

/**
 * Posted on the event bus: message page.
 */
public class MessagePageEvent {
}
