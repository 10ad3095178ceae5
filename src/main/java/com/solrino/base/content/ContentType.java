package com.solrino.base.content;

public class ContentType {
}
