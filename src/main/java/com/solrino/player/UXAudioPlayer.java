package com.solrino.player;

public class UXAudioPlayer {
}
