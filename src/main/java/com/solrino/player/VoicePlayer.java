package com.solrino.player;

public class VoicePlayer {
}
