package com.solrino.video.view;

/** Helps the black feed with the views above its list; the feed holds one and asks nothing of it yet. */
public class VideoViewHelper {
}
