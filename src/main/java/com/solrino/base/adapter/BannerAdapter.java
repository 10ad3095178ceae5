/*
 * Gives BannerPagerAdapter's banner controls more names: loop switching, starting and stopping
 * auto-play, and setting the banners. The setData override passes straight to super and changes
 * nothing.
 */
package com.solrino.base.adapter;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.bean.data.DataAdv;

import java.util.List;

/**
 * 广告轮播，见 {@link BannerPagerAdapter}
 */
public class BannerAdapter extends BannerPagerAdapter {

    public BannerAdapter(ViewPager viewPager, ViewGroup indicatorContainer, Object host) {
        super(viewPager, indicatorContainer, host);
    }

    public void setLoopEnabled(boolean enabled) {
        setLoop(enabled);
    }

    public void startPlay() {
        startAutoPlay();
    }

    public void stopPlay() {
        stopAutoPlay();
    }

    @Override
    public void setData(List<DataAdv> list) {
        super.setData(list);
    }

    public void setBanners(List<DataAdv> list) {
        setData(list);
    }

    public void resume() {
        // Moves nothing while looping is off, because startAutoPlay checks the loop flag.
        startAutoPlay();
    }

    public void pause() {
        stopAutoPlay();
    }
}
