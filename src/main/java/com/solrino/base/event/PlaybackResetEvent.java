package com.solrino.base.event;

/**
 * Posted on the event bus: playback reset.
 */
public class PlaybackResetEvent {
}
