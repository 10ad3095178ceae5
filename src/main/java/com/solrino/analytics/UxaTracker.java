package com.solrino.analytics;

public class UxaTracker {
}
