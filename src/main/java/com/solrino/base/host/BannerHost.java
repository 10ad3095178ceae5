package com.solrino.base.host;

import com.solrino.base.listener.OnAdvClickListener;

/** A page that hosts a banner and handles taps on its ads. */
public interface BannerHost extends OnAdvClickListener {
}
