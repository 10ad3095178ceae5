package com.solrino.config;

public class AppFeatureFlags {
}
