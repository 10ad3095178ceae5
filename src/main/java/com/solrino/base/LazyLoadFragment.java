package com.solrino.base;

public class LazyLoadFragment<T> {
}
