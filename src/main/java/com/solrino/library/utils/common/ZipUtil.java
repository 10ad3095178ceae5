package com.solrino.library.utils.common;

public class ZipUtil {
}
