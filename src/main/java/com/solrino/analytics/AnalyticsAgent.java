package com.solrino.analytics;

public class AnalyticsAgent {
}
