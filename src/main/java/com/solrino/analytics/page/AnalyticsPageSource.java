package com.solrino.analytics.page;

public interface AnalyticsPageSource {
}
