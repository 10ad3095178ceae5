package com.solrino.base;

public interface BackPressInterceptor {
}
