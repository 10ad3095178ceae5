/*
 * Scales the tab for each ViewPager page as that page slides, and shows a tab image only while its
 * page is exactly centered. Pages are matched to tabs through the fragment list: a page view's
 * index in that list, cached per view, is used as the tab index. Tab selection callbacks record
 * the two tracked tabs, and scroll-state callbacks switch between animating every tab and only
 * those two. The size gain at center comes from getScaleFactor, which falls back to 0.7 when no
 * factor is set.
 */
package com.solrino.base.view.tablayout;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.R;

import java.util.WeakHashMap;
import java.util.List;
import java.util.Map;

public class PageTabAnimTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer,
        KilaTabLayout.TabSelectionListener {
    /**
     * Used whenever scaleFactor is 0, which is also its initial value.
     */
    private static final float DEFAULT_SCALE = 0.7f;
    private KilaTabLayout tabLayout;
    private ViewPager viewPager;
    public List<BaseFragment> fragments;
    private int unselectedIndex = 0, selectedIndex;
    /**
     * Weak keys let page views the pager drops be collected without explicit removal.
     */
    private Map<View, Integer> positionCache = new WeakHashMap<>();
    private boolean animating = false;
    private float scaleFactor;

    public PageTabAnimTransformer(KilaTabLayout tabLayout, ViewPager viewPager, List<BaseFragment> fragments) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.fragments = fragments;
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
                        // The image is hidden once the page is a full page or more away from
                        // center.
                        View viewById = customView.findViewById(R.id.iv_image);
                        if (viewById != null) {
                            viewById.setVisibility(View.GONE);
                        }
                    } else if (position <= 0) {//完全显示了当前按钮或者开始滑动
                        // With factor 0.7, offset 0 gives 1.7 and offset -0.3 gives 0.7 * 0.7 + 1
                        // = 1.49.
                        customView.setScaleY((1 + position) * getScaleFactor() + 1);
                        customView.setScaleX((1 + position) * getScaleFactor() + 1);
                        // The image reappears only at an offset of exactly 0, not during the
                        // slide.
                        if (position == 0) {
                            View viewById = customView.findViewById(R.id.iv_image);
                            if (viewById != null) {
                                viewById.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (position < 1) {//已经滑向下一页
                        // Offset 0.5 with factor 0.7 gives 0.5 * 0.7 + 1 = 1.35.
                        customView.setScaleY((1 - position) * getScaleFactor() + 1);
                        customView.setScaleX((1 - position) * getScaleFactor() + 1);
                        if (position == 1) {
                            View viewById = customView.findViewById(R.id.iv_image);
                            if (viewById != null) {
                                viewById.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {//越过当前页，并且前往下一页
                        customView.setScaleY(1);
                        customView.setScaleX(1);
                        View viewById = customView.findViewById(R.id.iv_image);
                        if (viewById != null) {
                            viewById.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取当前View的位置
     */
    private int indexOfView(View view) {
        // A cache hit returns at once; a miss scans fragments comparing root views by identity and
        // caches the match. Views not found are not cached and are searched again on every call.
        Integer index = positionCache.get(view);
        if (index == null) {
            for (int i = 0; i < fragments.size(); i++) {
                // The fragment's position in the list doubles as the tab index.
                if (fragments.get(i).getView() == view) {
                    positionCache.put(view, i);
                    return i;
                }
            }
            return -1;
        }
        return index;
    }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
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
            // idle with the listener present ends animating.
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

    public void setFragments(List<BaseFragment> fragments) {
        // Cached positions refer to the old list, so they are dropped; assigning the public
        // fragments field directly skips this clearing.
        this.fragments = fragments;
        positionCache.clear();
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getScaleFactor() {
        // Zero counts as unset, so setScaleFactor(0) restores the 0.7 default rather than
        // disabling the scaling.
        return scaleFactor == 0 ? DEFAULT_SCALE : scaleFactor;
    }
}
