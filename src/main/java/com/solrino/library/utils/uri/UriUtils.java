package com.solrino.library.utils.uri;

public class UriUtils {
}
