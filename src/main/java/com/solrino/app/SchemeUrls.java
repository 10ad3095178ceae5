package com.solrino.app;

public class SchemeUrls {
}
