package com.solrino.base;

public interface PageInfoProvider {
}
