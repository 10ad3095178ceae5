package com.solrino.base.storage;

public class PlaybackHistory {
}
