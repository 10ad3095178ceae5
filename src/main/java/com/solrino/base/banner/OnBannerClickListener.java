package com.solrino.base.banner;

public interface OnBannerClickListener {
}
