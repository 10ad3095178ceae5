/*
 * Scales and bolds the tab for each ViewPager page as that page slides, driven by how far the page
 * sits from center. The pager passes a page view and its offset to transformPage; indexOfView
 * turns the view back into a tab index from its layout position, and that tab's custom view is
 * resized from the offset. Tab selection callbacks record the two tracked tabs, and scroll-state
 * callbacks decide whether every tab or only those two are animated. The constructor registers
 * both listeners but does not install the transformer on the pager.
 */
package com.solrino.base.view;

import android.graphics.Typeface;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.view.tablayout.KilaTabLayout;

public class DynamicTabAnimTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer,
        KilaTabLayout.TabSelectionListener {
    /**
     * Extra scale reached at center: a page at offset 0 gives its tab 1 + 0.4 = 1.4 times its
     * size.
     */
    private static final float SCALE_STEP = 0.4f;
    private KilaTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tabs that just lost and gained selection; outside animating mode only these two are
     * transformed.
     */
    private int unselectedIndex = 0, selectedIndex;
    /**
     * True while a drag is in progress, letting the tab of every page be transformed.
     */
    private boolean animating = false;

    public DynamicTabAnimTransformer(KilaTabLayout tabLayout, ViewPager viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void transformPage(View view, float position) {
        int index = indexOfView(view);
        //只对选中和未选中的按钮做动效
        if (index != -1 && (animating || index == unselectedIndex || index == selectedIndex)) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = (TextView) customView.findViewById(android.R.id.text1);
                    //缩放原点设为底部中心
                    customView.setPivotX(customView.getMeasuredWidth() / 2);
                    customView.setPivotY(customView.getMeasuredHeight());
                    if (position <= -1) {//越过当前按钮
                        customView.setScaleY(1);
                        customView.setScaleX(1);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    } else if (position <= 0) {//完全显示了当前按钮或者开始滑动
                        // Offset -0.5 gives 0.5 * 0.4 + 1 = 1.2, shrinking linearly toward 1 as
                        // the page moves a full page left.
                        customView.setScaleY((1 + position) * SCALE_STEP + 1);
                        customView.setScaleX((1 + position) * SCALE_STEP + 1);
                        // Bold is set for every offset in this range except exactly -0.5; offsets
                        // a full page or more away restore normal weight.
                        if (position > -0.5 || position < -0.5) {
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }
                    } else if (position < 1) {//已经滑向下一页
                        // Offset 0.25 gives 0.75 * 0.4 + 1 = 1.3; the typeface is left unchanged
                        // in this range.
                        customView.setScaleY((1 - position) * SCALE_STEP + 1);
                        customView.setScaleX((1 - position) * SCALE_STEP + 1);
                    } else {//越过当前页，并且前往下一页
                        customView.setScaleY(1);
                        customView.setScaleX(1);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }
        }
    }

    /**
     * 获取当前View的位置
     */
    private int indexOfView(View view) {
        // The page position is worked out from the view's current layout offset each time, since
        // pages can be detached and re-added. A view that is not found returns -1.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            if (viewPager.getChildAt(i) == view) {
                // Page stride is the inner pager width plus page margin; with width 1080 and no
                // padding or margin, a page whose left is 2160 maps to index 2.
                int pageWidth = viewPager.getWidth() - viewPager.getPaddingLeft()
                        - viewPager.getPaddingRight() + viewPager.getPageMargin();
                // Before layout the width can be 0, so no index is reported instead of dividing by
                // zero.
                if (pageWidth <= 0) {
                    return -1;
                }
                return Math.round((float) (view.getLeft() - viewPager.getPaddingLeft()) / pageWidth);
            }
        }
        return -1;
    }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        // A selection ends animating mode, so later transforms touch only the selected and
        // unselected tabs.
        animating = false;
        selectedIndex = tab.getPosition();
    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {
        unselectedIndex = tab.getPosition();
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
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // After a drag the listener was removed, so it is re-added and animating stays on;
            // idle with the listener still present ends animating.
            if (!tabLayout.hasOnTabSelectedListener(this)) {
                tabLayout.addOnTabSelectedListener(this);
                animating = true;
            } else {
                animating = false;
            }
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // Removing the listener for the drag keeps selection changes made during it from
            // moving the two tracked indices.
            tabLayout.removeOnTabSelectedListener(this);
            animating = true;
        }
    }
}
