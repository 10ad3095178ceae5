package com.solrino.base.listener;

public class OnAdvClickListener {
}
