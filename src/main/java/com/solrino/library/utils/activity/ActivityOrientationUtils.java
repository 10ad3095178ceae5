package com.solrino.library.utils.activity;

public class ActivityOrientationUtils {
}
