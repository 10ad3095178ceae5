package com.solrino.base.app;

public class VideoModule {
}
