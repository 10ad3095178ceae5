package com.solrino.base.config;

public class AppConfig {
}
