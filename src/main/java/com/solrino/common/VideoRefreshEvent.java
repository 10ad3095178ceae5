package com.solrino.common;

/** Posted when a video's data changed, so that lists showing it reload. */
public class VideoRefreshEvent {
}
