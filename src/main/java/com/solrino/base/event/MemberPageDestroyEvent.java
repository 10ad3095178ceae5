package com.solrino.base.event;

/**
 * Posted on the event bus: member page destroy.
 */
public class MemberPageDestroyEvent {
}
