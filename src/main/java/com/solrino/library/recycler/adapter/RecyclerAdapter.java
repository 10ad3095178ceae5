package com.solrino.library.recycler.adapter;

public class RecyclerAdapter {
}
