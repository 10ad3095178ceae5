/*
 * Wraps AdBannerPagerAdapter with a loop switch that gates automatic scrolling. It hands advert
 * clicks to the host only when the host implements OnAdvClickListener.
 */
package com.solrino.base.adapter;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.listener.OnAdvClickListener;

import java.util.List;

/**
 * 广告轮播，见 {@link AdBannerPagerAdapter}。宿主实现了 {@link OnAdvClickListener} 时收到广告的点击。
 */
public class BannerPagerAdapter extends AdBannerPagerAdapter {

    private boolean loop = true;

    public BannerPagerAdapter(ViewPager viewPager, ViewGroup indicatorContainer, Object host) {
        // Any other host, or null, reaches the parent as a null listener.
        super(viewPager, indicatorContainer, host instanceof OnAdvClickListener ? (OnAdvClickListener) host : null);
    }

    public void setData(List<DataAdv> list) {
        setAdverts(list);
    }

    /**
     * false 时不自动轮播
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
        // Turning looping back on does not restart scrolling; that takes a later startAutoPlay.
        if (!loop) {
            stopAutoScroll();
        }
    }

    public void startAutoPlay() {
        if (loop) {
            startAutoScroll();
        }
    }

    public void stopAutoPlay() {
        // Stops whatever the loop flag says.
        stopAutoScroll();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
