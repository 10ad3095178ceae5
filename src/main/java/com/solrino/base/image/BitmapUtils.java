package com.solrino.base.image;

public class BitmapUtils {
}
