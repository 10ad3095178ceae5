package com.solrino.base;

public class PageProvider {
}
