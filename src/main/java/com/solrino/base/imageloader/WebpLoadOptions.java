package com.solrino.base.imageloader;

/** Display options for webp images. */
public class WebpLoadOptions extends DisplayOptions {
}
