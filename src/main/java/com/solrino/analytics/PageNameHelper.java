package com.solrino.analytics;

public class PageNameHelper {
}
