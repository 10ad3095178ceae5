package com.solrino.base.event;

/** Posted when the live room's background picture changed. */
public class UpdateBgEvent {
}
