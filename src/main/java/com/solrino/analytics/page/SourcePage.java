package com.solrino.analytics.page;

public class SourcePage {
}
