package com.solrino.analytics;

public class UxaReporter {
}
