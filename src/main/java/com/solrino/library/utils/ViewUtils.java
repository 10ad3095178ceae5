package com.solrino.library.utils;

public class ViewUtils {
}
