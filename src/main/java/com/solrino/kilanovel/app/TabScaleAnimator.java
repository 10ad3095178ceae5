/*
 * Scales each tab's custom view as ViewPager pages move, so the tab of the centered page grows and
 * the others return to normal size, and shows an image in a tab only when its page is exactly
 * centered. The constructor registers the object as the pager's page-change listener and the tab
 * layout's selection listener. transformPage maps a page view back to its fragment index, then to
 * the tab at that index. Selection callbacks record the two tabs a click moves between, while
 * scroll-state callbacks choose between transforming only those two tabs and transforming every
 * tab during a drag.
 */
package com.solrino.kilanovel.app;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseFragment;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.kilanovel.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabScaleAnimator implements ViewPager.PageTransformer, ViewPager.OnPageChangeListener, KilaTabLayout.OnTabSelectedListener {

    /**
     * Extra scale used when no factor is set: a centered page's tab is drawn at 1 + 0.7 = 1.7
     * times its size.
     */
    private static final float DEFAULT_SCALE = 0.7f;

    private KilaTabLayout tabLayout;

    private ViewPager viewPager;

    // 添加viewPager的数组
    public List<BaseFragment> fragments;

    /**
     * Zero means unset, and getScaleFactor then falls back to DEFAULT_SCALE.
     */
    private float scaleFactor;
    /**
     * Both indices start at 0. While isTabSelecting is false, they name the only two tabs that
     * transformPage updates.
     */
    private int unselectedPosition = 0;
    private int selectedPosition;

    /**
     * 缓存一次indexOfView的调用结果
     */
    private Map<View, Integer> viewIndexCache = new HashMap<>();

    /**
     * 为true时对所有页面执行变换，否则只变换取消选中和选中的位置
     */
    private boolean isTabSelecting = false;

    /**
     * The fragments must be in the same order as the tabs, because a page's list index is used
     * directly as its tab index.
     */
    public TabScaleAnimator(KilaTabLayout tabLayout, ViewPager viewPager, List<BaseFragment> fragments) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.fragments = fragments;
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * position is relative to the current page: 0 is centered, -1 is one page to the left and 1 is
     * one page to the right. The tab is left unchanged when the view belongs to no fragment, when
     * the tab is outside the tracked pair while no drag is active, or when the tab or its custom
     * view is missing.
     */
    @Override
    public void transformPage(View view, float position) {
        // 通过fragment的view地址来找到index
        int index = indexOfView(view);
        // 没有找到index
        if (index == -1) {
            return;
        }

        // 否则只对取消选中和选中的位置进行变换
        if (!isTabSelecting && index != unselectedPosition && index != selectedPosition) {
            return;
        }

        // 获取对应的Tab布局文件
        KilaTabLayout.Tab tab = tabLayout.getTabAt(index);

        // 获取Tab对应的View
        if (tab == null) {
            return;
        }
        View tabView = tab.getCustomView();

        if (tabView == null) {
            return;
        }

        TextView textView = tabView.findViewById(android.R.id.text1);

        // 把tabView的pivot设置在底部中点
        tabView.setPivotX(tabView.getMeasuredWidth() / 2);
        // The X pivot uses integer division, so a width of 101 px gives 50. With the pivot at the
        // bottom, the tab grows upward and sideways while its baseline stays put.
        tabView.setPivotY(tabView.getMeasuredHeight());

        // 开始执行设置缩放的比例
        // 全部缩小的状态
        if (position <= -1) {
            // Every tab's custom view must contain R.id.iv_image, otherwise findViewById returns
            // null and setVisibility throws.
            tabView.setScaleY(1);
            tabView.setScaleX(1);
            tabView.findViewById(R.id.iv_image).setVisibility(View.GONE);
        } else if (position <= 0) {
            // 从缩小的状态变成放大的效果
            float n = position + 1;
            // n runs from 0 to 1 as the page moves from one page left to centered. With the
            // default factor, position -0.5 gives n 0.5 and scale 1 + 0.7 * 0.5 = 1.35, and
            // position 0 gives 1.7.
            tabView.setScaleY(1 + getScaleFactor() * n);
            tabView.setScaleX(1 + getScaleFactor() * n);
            if (position == 0) {
                // The image is made visible only at exactly 0. Between -1 and 0 its visibility is
                // left as it was.
                tabView.findViewById(R.id.iv_image).setVisibility(View.VISIBLE);
            }
        } else if (position < 1) {
            // 从放大的状态变成缩小效果
            float n = 1 - position;
            // Mirror of the left side: position 0.25 gives n 0.75 and, with the default factor, a
            // scale of 1.525, falling toward 1 as the page leaves to the right.
            tabView.setScaleY(1 + getScaleFactor() * n);
            tabView.setScaleX(1 + getScaleFactor() * n);
            if (position == 1) {
                tabView.findViewById(R.id.iv_image).setVisibility(View.VISIBLE);
            }
        } else {
            // 全部缩小的状态
            tabView.setScaleY(1);
            tabView.setScaleX(1);
            tabView.findViewById(R.id.iv_image).setVisibility(View.GONE);
        }
    }

    /**
     * @param view 在ViewPager中对应的view
     * @return 返回view在ViewPager中的index
     */
    private int indexOfView(View view) {
        // 从缓存的数组中读取
        Integer cachedIndex = viewIndexCache.get(view);
        if (cachedIndex == null) {
            // 没有找到相关的view， 重新读取， 并且加入到缓存中
            for (int i = 0; i < fragments.size(); i++) {
                // Linear scan that compares each fragment's current view by identity. A fragment
                // whose view does not exist yet never matches.
                BaseFragment fragment = fragments.get(i);
                if (fragment.getView() == view) {
                    // Removes one entry already mapped to this index, such as the old view of a
                    // recreated fragment, so the cache keeps at most one view per index.
                    viewIndexCache.values().remove(i);
                    viewIndexCache.put(view, i);
                    return i;
                }
            }
        } else {
            // 找到了缓存中的view
            return cachedIndex;
        }
        // Views that belong to no fragment are not cached, so each later call for them scans the
        // list again.
        return -1;
    }

    /*
     * @see com.solrino.base.view.tablayout.KilaTabLayout.OnTabSelectedListener#onTabSelected(com.solrino.base.view.tablayout.KilaTabLayout.Tab)
     */
    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        // Clearing the flag limits transformPage to this tab and the one recorded by
        // onTabUnselected.
        isTabSelecting = false;
        selectedPosition = tab.getPosition();
    }

    /*
     * @see com.solrino.base.view.tablayout.KilaTabLayout.OnTabSelectedListener#onTabUnselected(com.solrino.base.view.tablayout.KilaTabLayout.Tab)
     */
    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {
        // This index is kept until the next unselection, so the previously selected tab is still
        // scaled back down during the switch.
        unselectedPosition = tab.getPosition();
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

    /**
     * ViewPager滚动状态的回调
     *
     * @param state 0代表空闲， 1代表正在拖动
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // 0 is idle and 1 is dragging; any other state leaves both the flag and the listener as
        // they are. On idle, a listener that is still registered means no drag happened, so
        // transforms go back to the two tracked tabs. Otherwise a drag has just ended: the
        // listener is added back and every tab keeps being transformed.
        if (state == 0) {
            if (tabLayout.containsOnTabSelectedListener(this)) {
                isTabSelecting = false;
            } else {
                tabLayout.addOnTabSelectedListener(this);
                isTabSelecting = true;
            }
        } else if (state == 1) {
            // 结束监听OnTabSelected事件
            tabLayout.removeOnTabSelectedListener(this);
            // While the user drags, selection events are not received, so the two tracked indices
            // keep their old values and the flag makes transformPage update every tab instead.
            isTabSelecting = true;
        }
    }

    // 设置放大的比率
    public void setScaleFactor(float scale) {
        this.scaleFactor = scale;
    }

    // 获取設定的倍率
    public float getScaleFactor() {
        // A factor of exactly 0, including one set explicitly, is treated as unset and replaced by
        // 0.7.
        return scaleFactor == 0 ? DEFAULT_SCALE : scaleFactor;
    }
}
