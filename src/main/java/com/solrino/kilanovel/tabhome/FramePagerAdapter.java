/*
 * Pages a fixed list of FrameLayouts in a ViewPager, using each page view itself as the key that
 * isViewFromObject compares by identity.
 */
package com.solrino.kilanovel.tabhome;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class FramePagerAdapter extends PagerAdapter {


    private List<FrameLayout> pages;

    public FramePagerAdapter(List<FrameLayout> frameViews) {
        // Keeps the caller's list, and getCount reads its size on each call.
        pages = frameViews;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A page has to be removed here before it can be added again, since a view can have only
        // one parent.
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }
}
