package com.solrino.video.player;

/** Plays the advert of an ad item of the black feed; the feed's presenter is one. */
public interface AdPlayer {
}
