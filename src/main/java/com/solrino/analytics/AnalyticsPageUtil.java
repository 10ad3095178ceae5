package com.solrino.analytics;

public class AnalyticsPageUtil {
}
