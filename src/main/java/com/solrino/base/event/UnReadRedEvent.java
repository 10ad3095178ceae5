package com.solrino.base.event;

/** Posted when the count of unread messages changed, so that red dots refresh. */
public class UnReadRedEvent {
}
