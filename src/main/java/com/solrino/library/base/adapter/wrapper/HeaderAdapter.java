package com.solrino.library.base.adapter.wrapper;

public class HeaderAdapter {
}
