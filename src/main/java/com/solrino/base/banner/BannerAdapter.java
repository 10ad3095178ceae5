package com.solrino.base.banner;

public class BannerAdapter {
}
