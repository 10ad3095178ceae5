package com.solrino.base.listener;

public interface BannerListener {
}
