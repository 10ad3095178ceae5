package com.solrino.im.event;

/**
 * Posted when a chat dialog closes, so session lists reload.
 */
public class SessionChangeEvent {
}
