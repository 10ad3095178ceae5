/*
 * Scales the custom view of the tab that matches each page as the pager scrolls, by the page's
 * offset from centre. Tabs without a custom view are skipped.
 */
package com.solrino.base.view.tablayout;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻页时按页面离中心的距离缩放对应标签：居中的页面对应的标签放大到 1 + scale
 */
public class TabScaleTransformer implements ViewPager.PageTransformer {

    private final KilaTabLayout tabLayout;
    private final ViewPager viewPager;
    /**
     * Extra scale added at the centred page; 0.4 unless setScale changes it.
     */
    private float scale = 0.4f;

    public TabScaleTransformer(KilaTabLayout tabLayout, ViewPager viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * The page's index among the pager's children is taken as its tab's index, as in
     * DynamicTabAnimTransformer; this holds while the pager keeps every page.
     */
    @Override
    public void transformPage(View page, float position) {
        KilaTabLayout.Tab tab = tabLayout.getTabAt(viewPager.indexOfChild(page));
        View customView = tab == null ? null : tab.getCustomView();
        if (customView == null) {
            return;
        }
        // The factor falls linearly with distance: with scale 0.4, position 0 gives 1.4, position
        // ±0.5 gives 1.2, and |position| of 1 or more gives 1.
        float factor = Math.abs(position) >= 1 ? 1 : 1 + (1 - Math.abs(position)) * scale;
        customView.setPivotX(customView.getMeasuredWidth() / 2f);
        // A pivot at the bottom centre makes the tab grow upward and evenly to both sides, keeping
        // its bottom edge fixed.
        customView.setPivotY(customView.getMeasuredHeight());
        customView.setScaleX(factor);
        customView.setScaleY(factor);
    }
}
