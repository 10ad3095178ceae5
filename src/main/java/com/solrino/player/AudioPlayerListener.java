package com.solrino.player;

public interface AudioPlayerListener {
}
