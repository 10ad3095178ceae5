package com.solrino.base.event;

/**
 * Posted on the event bus: guard name saved.
 */
public class GuardNameSavedEvent {
}
