package com.solrino.base.history;

public class PlaybackHistory {
}
