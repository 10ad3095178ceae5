package com.solrino.base.listener;

public interface BannerClickListener {
}
