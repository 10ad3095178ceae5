package com.solrino.group.event;

/**
 * Posted when the group guide is dismissed.
 */
public class GuideDismissEvent {
}
