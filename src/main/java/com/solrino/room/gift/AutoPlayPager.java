/*
 * A contract for code that drives a paged view: it sets the page count and the adapter, then
 * starts or stops auto play.
 */
package com.solrino.room.gift;

import androidx.viewpager.widget.PagerAdapter;

/** A paged backpack view that shows page dots and can turn its pages by itself. */
public interface AutoPlayPager {

    void setPageCount(int count);

    void setAdapter(PagerAdapter adapter);

    void startAutoPlay();

    void stopAutoPlay();
}
