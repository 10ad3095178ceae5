package com.solrino.base;

public class SimpleViewHolder {
}
