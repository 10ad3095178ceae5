package com.solrino.analytics;

public class AnalyticsBuilder {
}
