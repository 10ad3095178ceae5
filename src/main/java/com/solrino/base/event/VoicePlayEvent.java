package com.solrino.base.event;

/**
 * Posted on the event bus: voice play.
 */
public class VoicePlayEvent {
}
