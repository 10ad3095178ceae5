package com.solrino.analytics;

public class AnalyticsUtils {
}
