package com.solrino.base.tag;

public class TagIndex {
}
