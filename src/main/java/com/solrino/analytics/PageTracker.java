package com.solrino.analytics;

public class PageTracker {
}
