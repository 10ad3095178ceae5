package com.solrino.base.event;

/**
 * Posted on the event bus: play state.
 */
public class PlayStateEvent {
}
