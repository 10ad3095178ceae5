/*
 * Builds on AdBannerPagerAdapter by giving it a click listener that opens the tapped ad's link;
 * the other methods only rename the base class's data, lookup and auto-scroll calls for callers
 * that expect those names.
 */
package com.solrino.base.banner;

import android.content.Context;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.adapter.AdBannerPagerAdapter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.listener.OnAdvClickListener;
import com.solrino.base.utils.LinkUtils;

import java.util.List;

/**
 * Ad carousel that opens an ad's link itself when it is tapped; ads of link type 6 only show.
 */
public class BannerAdapter extends AdBannerPagerAdapter {

    /**
     * Compared with DataAdv.getLinkType; every other value, including an unset 0, opens the link.
     */
    private static final int LINK_TYPE_DISPLAY_ONLY = 6;

    public BannerAdapter(ViewPager viewPager, ViewGroup indicatorContainer, String pageName, Context context, int source) {
        // The listener comes from a static helper because an argument to super cannot use the
        // instance, which does not exist yet.
        super(viewPager, indicatorContainer, linkOpener(context));
    }

    private static OnAdvClickListener linkOpener(final Context context) {
        return new OnAdvClickListener() {
            @Override
            public void onAdvClick(DataAdv adv) {
                // A null ad is ignored, as is a display-only one.
                if (adv != null && adv.getLinkType() != LINK_TYPE_DISPLAY_ONLY) {
                    // The last argument turns the ad-system flag into a number: true gives 1,
                    // false gives 0.
                    LinkUtils.jumpToLink(context, adv.getEncodelink(), false, adv.getApkName(),
                            adv.getIsFromAdvSystem() ? 1 : 0);
                }
            }
        };
    }

    public void setData(List<DataAdv> list) {
        setAdverts(list);
    }

    public void setAdvList(List<DataAdv> list) {
        setAdverts(list);
    }

    /**
     * Same call as onVisible; both start the base class's auto-scroll.
     */
    public void startLoop() {
        startAutoScroll();
    }

    public void stopLoop() {
        stopAutoScroll();
    }

    /** The banner came into view: the carousel runs. */
    public void onVisible() {
        startAutoScroll();
    }

    public void onInvisible() {
        stopAutoScroll();
    }

    public int getDataSize() {
        return getDataCount();
    }

    public int getAdvCount() {
        return getDataCount();
    }

    public DataAdv getItemData(int position) {
        return getAdvert(position);
    }

    public DataAdv getAdv(int position) {
        return getAdvert(position);
    }
}
