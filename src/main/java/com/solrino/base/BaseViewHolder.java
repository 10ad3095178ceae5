package com.solrino.base;

public class BaseViewHolder {
}
