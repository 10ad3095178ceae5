package com.solrino.analytics.page;

public class UxaPageProvider {
}
