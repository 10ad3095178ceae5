package com.solrino.base;

public class EmptyViewHolder {
}
