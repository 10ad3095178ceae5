package com.solrino.base.tag;

public class LiveSource {
}
