package com.solrino.base.cache.video;

public class UploadVideoListener {
}
