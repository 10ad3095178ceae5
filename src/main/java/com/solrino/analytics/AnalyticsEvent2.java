package com.solrino.analytics;

public class AnalyticsEvent2 {
}
