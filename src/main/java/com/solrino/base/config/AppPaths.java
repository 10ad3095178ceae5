package com.solrino.base.config;

public class AppPaths {
}
