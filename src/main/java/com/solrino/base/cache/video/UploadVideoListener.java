package com.solrino.base.cache.video;

import com.solrino.base.cache.listener.VideoSelectListener;

/** The page that uploads the video the user picks from the lists of local and topic videos. */
public interface UploadVideoListener extends VideoSelectListener {
}
