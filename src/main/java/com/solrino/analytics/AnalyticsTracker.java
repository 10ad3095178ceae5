package com.solrino.analytics;

public class AnalyticsTracker {
}
