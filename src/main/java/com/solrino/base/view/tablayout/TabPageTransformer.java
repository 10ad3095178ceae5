/*
 * Thin subclass of PageTabAnimTransformer that passes its constructor arguments straight up and
 * offers setScaleRatio and updateFragments as other names for setScaleFactor and setFragments.
 */
package com.solrino.base.view.tablayout;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseFragment;

import java.util.List;

/**
 * 翻页时缩放标签，见 {@link PageTabAnimTransformer}
 */
public class TabPageTransformer extends PageTabAnimTransformer {

    public TabPageTransformer(KilaTabLayout tabLayout, ViewPager viewPager, List<BaseFragment> fragments) {
        super(tabLayout, viewPager, fragments);
    }

    public void setScaleRatio(float ratio) {
        setScaleFactor(ratio);
    }

    public void updateFragments(List<BaseFragment> fragments) {
        setFragments(fragments);
    }
}
