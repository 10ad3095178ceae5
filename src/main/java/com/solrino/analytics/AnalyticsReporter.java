package com.solrino.analytics;

public class AnalyticsReporter {
}
