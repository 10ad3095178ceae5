package com.solrino.config;

public class FeatureFlags {
}
