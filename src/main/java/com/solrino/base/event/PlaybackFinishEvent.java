package com.solrino.base.event;

/**
 * Posted on the event bus: playback finish.
 */
public class PlaybackFinishEvent {
}
