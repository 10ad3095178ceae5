/*
 * Adds nothing to DynamicTabAnimTransformer; it only passes the tab layout and pager to that
 * constructor.
 */
package com.solrino.base.view;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.view.tablayout.KilaTabLayout;

/**
 * 翻页时缩放标签，见 {@link DynamicTabAnimTransformer}
 */
public class TabPageTransformer extends DynamicTabAnimTransformer {

    public TabPageTransformer(KilaTabLayout tabLayout, ViewPager viewPager) {
        super(tabLayout, viewPager);
    }
}
