package com.solrino.library.utils.file;

public class ZipUtils {
}
