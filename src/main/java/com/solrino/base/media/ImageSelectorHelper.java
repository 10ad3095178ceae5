package com.solrino.base.media;

public class ImageSelectorHelper {
}
