package com.solrino.base.event;

/**
 * Posted on the event bus: finish live.
 */
public class FinishLiveEvent {
}
