package com.solrino.base.event;

/**
 * Posted on the event bus: enter playback.
 */
public class EnterPlaybackEvent {
}
