package com.solrino.base.event;

/** Posted when the live room asks the main page to come back to the front. */
public class MainPageEvent {
}
