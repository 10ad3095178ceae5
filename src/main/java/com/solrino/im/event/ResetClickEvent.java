package com.solrino.im.event;

/**
 * Posted to forget which session was last opened in the session list.
 */
public class ResetClickEvent {
}
