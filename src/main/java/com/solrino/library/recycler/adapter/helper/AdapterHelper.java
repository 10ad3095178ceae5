package com.solrino.library.recycler.adapter.helper;

public class AdapterHelper {
}
