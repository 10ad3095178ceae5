package com.solrino.base.mvp;

public class PageCard<T> {
}
