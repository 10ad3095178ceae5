package com.solrino.base.event;

/**
 * Posted on the event bus: player state.
 */
public class PlayerStateEvent {
}
