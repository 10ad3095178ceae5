package com.solrino.analytics;

public class PageType {
}
