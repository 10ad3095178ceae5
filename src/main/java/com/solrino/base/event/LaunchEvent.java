package com.solrino.base.event;

/**
 * Posted on the event bus: launch.
 */
public class LaunchEvent {
}
