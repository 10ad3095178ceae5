/*
 * Scales the tab views of a KilaTabLayout as ViewPager pages move, listening to tab selection and
 * to the pager's scroll state. transformPage finds a page's index by matching it against the
 * fragments' root views. It then scales that tab's custom view about its bottom centre, growing as
 * the page nears the centre and showing iv_image there. Normally only the selected tab and the
 * last unselected or reselected tab are touched; while animating is true, every page is
 * transformed.
 */
package com.solrino.kilanovel.app;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.kilanovel.R;

import java.util.WeakHashMap;
import java.util.List;
import java.util.Map;

public class TabLayoutPageTabAnimTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer, KilaTabLayout.OnTabSelectedListener {
    public List<BaseFragment> fragments;
    private KilaTabLayout tabLayout;
    private ViewPager viewPager;
    private int selectedTab;
    private int reselectedTab = 0;
    /**
     * Keys are page views held weakly, so the cache does not keep them alive; a cached index is
     * reused without rechecking the fragments.
     */
    private Map<View, Integer> positionCache = new WeakHashMap<>();
    private float scaleFactor;//缩放大小
    private static final float DEFAULT_SCALE = 0.7F;
    private boolean animating = false;

    public TabLayoutPageTabAnimTransformer(KilaTabLayout tabLayout, ViewPager viewPager, List<BaseFragment> fragments) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.fragments = fragments;
        // Only registers the listeners; transformPage runs only once the caller also sets this
        // object as the pager's transformer.
        this.tabLayout.addOnTabSelectedListener(this);
        this.viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void transformPage(View view, float position) {
        int pagePosition = getPageIndex(view);
        if (pagePosition == -1) return;


        // 只操作选中的page与reselected的page，其它保持原样
        // animating为true时操作所有page
        if (!animating && pagePosition != reselectedTab && pagePosition != selectedTab) return;

        KilaTabLayout.Tab tab = tabLayout.getTabAt(pagePosition);
        if (tab == null) return;

        View tabView = tab.getCustomView();
        if (tabView == null) return;

        //绑定标签
        TextView mTabText = (TextView) tabView.findViewById(android.R.id.text1);


        // 设置缩放点 View的底部中点
        tabView.setPivotX(tabView.getMeasuredWidth() / 2);
        tabView.setPivotY(tabView.getMeasuredHeight());


        // Inside (-1, 0] the scale is 1 + (position + 1) * factor. With the default 0.7, position
        // -0.5 gives 1.35 and position 0 gives 1.7. The (0, 1) branch mirrors this, and outside
        // that range the tab is reset to 1 with its image hidden.
        if (position <= -1) {
            //左边进入左边消失
            tabView.setScaleY(1);
            tabView.setScaleX(1);
            tabView.findViewById(R.id.iv_image).setVisibility(View.GONE);
            return;
        } else if (position <= 0) {
            //进入效果
            tabView.setScaleY((position + 1) * getScaleFactor() + 1);
            tabView.setScaleX((position + 1) * getScaleFactor() + 1);

            // The image appears only when the page sits exactly at the centre.
            if (position == 0) {
                //显示图片
                tabView.findViewById(R.id.iv_image).setVisibility(View.VISIBLE);
            }
        } else if (position < 1) {
            //消失效果
            tabView.setScaleY((1 - position) * getScaleFactor() + 1);
            tabView.setScaleX((1 - position) * getScaleFactor() + 1);

            if (position == 1) {
                tabView.findViewById(R.id.iv_image).setVisibility(View.VISIBLE);
            }
        } else {
            //右边进入右边消失
            tabView.setScaleY(1);
            tabView.setScaleX(1);
            tabView.findViewById(R.id.iv_image).setVisibility(View.GONE);
        }
    }

    private int getPageIndex(View page) {
        Integer position = positionCache.get(page);

        // 如果没有缓存，去寻找位置并缓存结果
        if (position == null) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).getView() == page) {
                    positionCache.put(page, i);
                    return i;
                }
            }

            // Views that are not any fragment's root get -1, and transformPage ignores them.
            return -1;
        }

        return position;
    }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        // A confirmed selection ends the all-pages mode.
        animating = false;
        selectedTab = tab.getPosition();
    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {
        // Unselect and reselect both record the position, so the tab being left keeps being
        // transformed back down to scale 1.
        reselectedTab = tab.getPosition();
    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {
        reselectedTab = tab.getPosition();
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
            if (tabLayout.hasOnTabSelectedListener(this)) {
                animating = false;
            } else {
                tabLayout.addOnTabSelectedListener(this);
                animating = true;
            }
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // While dragging, the listener is detached so tab events during the swipe cannot reset
            // animating. At idle it is re-attached with animating still true until the next
            // onTabSelected; if it was never detached, animating ends at once.
            tabLayout.removeOnTabSelectedListener(this);
            animating = true;
        }
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getScaleFactor() {
        // A factor of zero counts as unset and falls back to 0.7.
        return scaleFactor == 0 ? DEFAULT_SCALE : scaleFactor;
    }
}
