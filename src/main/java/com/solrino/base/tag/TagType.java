package com.solrino.base.tag;

public class TagType {
}
