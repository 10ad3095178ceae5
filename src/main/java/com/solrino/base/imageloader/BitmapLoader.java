package com.solrino.base.imageloader;

public class BitmapLoader {
}
