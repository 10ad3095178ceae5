package com.solrino.base.event;

/**
 * Posted on the event bus: stop playback.
 */
public class StopPlaybackEvent {
}
