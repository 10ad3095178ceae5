package com.solrino.base.event;

/**
 * Posted on the event bus: download finished.
 */
public class DownloadFinishedEvent {
}
