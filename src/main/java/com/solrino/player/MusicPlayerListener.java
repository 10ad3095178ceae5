package com.solrino.player;

public interface MusicPlayerListener {
}
