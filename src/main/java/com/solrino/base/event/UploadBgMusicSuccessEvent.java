package com.solrino.base.event;

/**
 * Posted on the event bus: upload bg music success.
 */
public class UploadBgMusicSuccessEvent {
}
