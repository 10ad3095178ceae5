package com.solrino.analytics;

public class EventReporter {
}
