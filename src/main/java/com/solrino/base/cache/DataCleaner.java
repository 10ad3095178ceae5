package com.solrino.base.cache;

public class DataCleaner {
}
