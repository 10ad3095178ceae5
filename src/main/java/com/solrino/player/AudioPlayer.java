package com.solrino.player;

public class AudioPlayer {
}
