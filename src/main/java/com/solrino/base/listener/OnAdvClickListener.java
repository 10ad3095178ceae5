/*
 * BannerClickListener extends this, so banner hosts that implement it receive each tapped ad.
 */
package com.solrino.base.listener;

import com.solrino.base.bean.data.DataAdv;

/** Told when an ad of a banner is tapped. */
public interface OnAdvClickListener {
    void onAdvClick(DataAdv adv);
}
