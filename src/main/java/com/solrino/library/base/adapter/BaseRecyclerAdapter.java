package com.solrino.library.base.adapter;

public class BaseRecyclerAdapter {
}
