package com.solrino.base.manage.image;

public class ImageCompressManager {
}
