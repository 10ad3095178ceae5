package com.solrino.base.manager;

public class AudioPlayerManager {
}
