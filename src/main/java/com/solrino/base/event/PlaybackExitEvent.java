package com.solrino.base.event;

/**
 * Posted on the event bus: playback exit.
 */
public class PlaybackExitEvent {
}
