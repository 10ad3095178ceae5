/*
 * A contract for code that drives a paged gift view: it sets the page count and the adapter, and
 * starts or stops auto scroll.
 */
package com.solrino.room.gift;

import androidx.viewpager.widget.PagerAdapter;

/** A paged gift view that shows page dots and can scroll its pages by itself. */
public interface GiftPageCallback {

    void setPageCount(int pageCount);

    void setAdapter(PagerAdapter adapter);

    void startAutoScroll();

    void stopAutoScroll();
}
