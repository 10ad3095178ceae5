package com.solrino.analytics.data;

public class EventInfo {
}
