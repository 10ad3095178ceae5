/*
 * Single-method callback that hands the tapped banner's advertisement data to its listener.
 */
package com.solrino.kilanovel.tabhome;

import com.solrino.base.bean.data.DataAdv;

/**
 * 横幅广告的点击
 */
public interface HomeBannerListener {

    void onBannerClick(DataAdv adv);
}
