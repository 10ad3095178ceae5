package com.solrino.video.player;

/** Told by an anime item of the black feed about its playback; the feed's presenter is one. */
public interface PlayerCallback {
}
