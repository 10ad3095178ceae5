package com.solrino.library.list.adapter;

public class BaseItemAdapter {
}
