package com.solrino.player;

public class UXVideoView {
}
