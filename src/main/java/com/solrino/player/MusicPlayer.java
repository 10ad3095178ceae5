package com.solrino.player;

public class MusicPlayer {
}
