package com.solrino.room.gift;

/**
 * Receives scroll and page-change events from the gift panel pager.
 */
public interface GiftPanelCallback {
    void onScrollStart();

    void onPageSelected(int position, int pagerSize);

    void onScrollEnd();

    void onScrolled(float positionOffset, int positionOffsetPixels);
}
