package com.solrino.base.cache.listener;

public class VideoSelectListener {
}
