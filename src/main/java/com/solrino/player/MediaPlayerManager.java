package com.solrino.player;

public class MediaPlayerManager {
}
