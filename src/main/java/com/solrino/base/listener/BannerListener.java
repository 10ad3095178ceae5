package com.solrino.base.listener;

import com.solrino.base.banner.OnBannerClickListener;

/** A banner's host that handles taps on its ads through onBannerClick. */
public interface BannerListener extends OnBannerClickListener {
}
