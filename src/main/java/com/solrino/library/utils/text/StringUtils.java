package com.solrino.library.utils.text;

public class StringUtils {
}
