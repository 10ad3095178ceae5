package com.solrino.base.pages.selecttag;

public class TagAdapter {
}
