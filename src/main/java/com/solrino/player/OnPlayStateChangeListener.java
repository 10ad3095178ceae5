package com.solrino.player;

public interface OnPlayStateChangeListener {
}
