/*
 * Adapts OnAdvClickListener so banner code implements one method.
 */
package com.solrino.base.banner;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.listener.OnAdvClickListener;

/** Told when an ad of a banner is tapped, under the name onBannerClick. */
public interface OnBannerClickListener extends OnAdvClickListener {

    void onBannerClick(DataAdv adv);

    /**
     * Passes every ad on unchanged, null included, so null checks belong in onBannerClick.
     */
    @Override
    default void onAdvClick(DataAdv adv) {
        onBannerClick(adv);
    }
}
