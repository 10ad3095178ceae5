package com.solrino.base.listener;

/** A banner's host that handles taps on its ads. */
public interface BannerClickListener extends OnAdvClickListener {
}
