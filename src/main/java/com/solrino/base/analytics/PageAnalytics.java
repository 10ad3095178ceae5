package com.solrino.base.analytics;

public interface PageAnalytics {
}
