/*
 * Links a KilaTabLayout to a ViewPager. As pages are swiped, the custom view of each affected tab
 * grows, turns bold and shows its icon as its page nears the centre, then shrinks back as the page
 * leaves. The ViewPager calls transformPage with each page and its offset. The page view is mapped
 * back to a fragment index through a weak cache, and that index picks the tab. Tab selection
 * callbacks record the selected and previously selected indices. Scroll state changes toggle
 * isScrolling and detach or reattach the tab listener during a drag.
 */
package com.solrino.kilanovel.view.tablayout;

import android.graphics.Typeface;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.kilanovel.R;

import java.util.WeakHashMap;
import java.util.List;
import java.util.Map;

/**
 * ViewPager 左右滑动时，tab 跟同动画的切换控制类
 */

public class PageTabAnimTransformer implements ViewPager.OnPageChangeListener, ViewPager
        .PageTransformer, KilaTabLayout.OnTabSelectedListener {
    /**
     * Extra growth for a fully centred tab: it reaches 1 + scale, which is 1.7 by default.
     */
    private static final float DEFAULT_SCALE       = .7f;
    private              float scale               = DEFAULT_SCALE;
    private              int   previousPosition    = 0;
    private int selectedPosition;
    /**
     * Weak keys let discarded page views drop out of the cache without being removed by hand.
     */
    private Map<View, Integer> positionCache     = new WeakHashMap<>();
    private boolean            isScrolling       = false;
    private KilaTabLayout      tabLayout;
    public  List<BaseFragment> fragments;
    private ViewPager          viewPager;

    public PageTabAnimTransformer(KilaTabLayout tabLayout, ViewPager viewPager, List<BaseFragment> fragments) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.fragments = fragments;
        tabLayout.addOnTabSelectedListener((KilaTabLayout.OnTabSelectedListener)this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 设置指定的页面
     * 左右滑动时，对应的页面 跟着做动态缩放
     *
     * @param page     页面View
     * @param position 页面的偏移量
     */
    @Override
    public void transformPage(View page, float position) {
        // A view that is not the root of any fragment in the list gets -1 and is left untouched.
        int index = positionOf(page);//依据滑动的页面获取当前的页面位置
        if (index == -1) return;
        // Outside a drag, only the tabs of the selected and previously selected pages are updated.
        if (isScrolling || index == previousPosition || index == selectedPosition) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab == null) return;
            View abs = tab.getCustomView();
            if (abs == null) return;
            TextView txt = (TextView) abs.findViewById(android.R.id.text1);
            // The pivot is the bottom centre, so the tab grows upward while its bottom edge stays
            // in place.
            abs.setPivotX(abs.getMeasuredWidth() / 2);
            abs.setPivotY(abs.getMeasuredHeight());
            View iv = abs.findViewById(R.id.iv_image);

            if (position <= -1.0f) {//页面完全滑出可视区间
                abs.setScaleY(1);
                abs.setScaleX(1);
                txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                setIconVisibility(iv, View.GONE);
            } else if (position <= 0.0f) {//页面左右滑动过程中 大于 -1，但是小于0
                // Example with the default 0.7: at position -0.5 the scale is 1 + 0.5 * 0.7 =
                // 1.35, and at 0 it is 1.7.
                abs.setScaleY(1 + (1 + position) * getScale());
                abs.setScaleX(1 + (1 + position) * getScale());
                // Bold is applied for every offset in this range except exactly -0.5.
                if (position > -0.5 || position < -0.5)
                    txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The icon image appears only once the page sits exactly at offset 0.
                if (position == 0.0f) setIconVisibility(iv, View.VISIBLE);
            } else if (position < 1.0f) {
                // Pages right of centre mirror the left side: position 0.25 gives 1 + 0.75 * 0.7 =
                // 1.525.
                abs.setScaleY(1 + (1 - position) * getScale());
                abs.setScaleX(1 + (1 - position) * getScale());
                if (position == 1.0f) {
                    txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    setIconVisibility(iv, View.VISIBLE);
                }
            } else {
                // An offset of 1 or more means the page is fully off to the right, so the tab
                // returns to its resting state.
                abs.setScaleY(1);
                abs.setScaleX(1);
                txt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                setIconVisibility(iv, View.GONE);
            }
        }
    }

    private void setIconVisibility(View iv, int visible) {
        if (iv != null) {
            iv.setVisibility(visible);
        }
    }

    //依据滑动的页面获取当前的页面位置
    private int positionOf(View view) {
        // On a cache miss, the fragment list is scanned and each fragment's root view is compared
        // by identity. Only hits are stored, so an unmatched view is scanned again on every call.
        Integer position = positionCache.get(view);
        if (position == null) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).getView() == view) {
                    position = i;
                    positionCache.put(view, position);
                    break;
                }
            }
        }
        return position == null ? -1 : position;
    }


    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        // A selection ends the scrolling state and marks the tab whose page should keep being
        // animated.
        isScrolling = false;
        this.selectedPosition = tab.getPosition();
    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {
        // The tab losing selection is kept so that its page can still shrink back after the
        // change.
        this.previousPosition = tab.getPosition();
    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                // During a drag, no tab selection events arrive, and isScrolling makes
                // transformPage update every page it is given.
                tabLayout.removeOnTabSelectedListener(this);
                isScrolling = true;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                // If the listener is still attached, no drag started and scrolling simply ends.
                // Otherwise the listener is reattached, and isScrolling stays true until the next
                // onTabSelected clears it.
                if (tabLayout.hasOnTabSelectedListener(this)) {
                    isScrolling = false;
                } else {
                    tabLayout.addOnTabSelectedListener(this);
                    isScrolling = true;
                }
                break;
            default:
                break;
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        // Zero falls back to 0.7, so setScale(0) cannot turn the growth off.
        return this.scale == 0 ? DEFAULT_SCALE : this.scale;
    }
}
