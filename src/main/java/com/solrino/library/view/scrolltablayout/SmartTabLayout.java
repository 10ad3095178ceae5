/*
 * A horizontally scrolling strip of text tabs tied to a ViewPager. setViewPager rebuilds one tab
 * per adapter page from its page title and wires each tab click to setCurrentItem. It also
 * registers an internal page listener that marks the selected tab, scrolls it to the center, and
 * forwards every callback to the optional outside listener. Only one internal listener is attached
 * at a time, because rebinding first removes it from the previous pager.
 */
package com.solrino.library.view.scrolltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrino.library.R;

/**
 * 可横向滚动的标签栏：标签取自 ViewPager 的页面标题，点击标签切换页面，翻页时选中对应标签
 */
public class SmartTabLayout extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    /**
     * The outside listener only receives callbacks forwarded by the internal one; it is never
     * registered on the pager itself.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabClickListener onTabClickListener;
    /**
     * Read on each tab click to decide whether the page change animates. The internal listener
     * clears it whenever the pager reports an idle scroll state, and after that clicks animate
     * again.
     */
    private boolean clickTabMode;
    private ViewPager.OnPageChangeListener internalPageListener;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    /**
     * true 时点击标签直接跳到目标页，不做翻页动画
     */
    public void setClickTabMode(boolean clickTabMode) {
        this.clickTabMode = clickTabMode;
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null && internalPageListener != null) {
            // Detaching first keeps an old pager from driving this strip after a rebind.
            viewPager.removeOnPageChangeListener(internalPageListener);
        }
        viewPager = pager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gives no tabs; the pager itself must not be null.
        int count = adapter == null ? 0 : adapter.getCount();
        // 12 dp of side padding converted to pixels, for example 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextColor(getResources().getColorStateList(R.color.selector_kila_tab_text));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        // The tab listener runs before the page change, so it still sees the old
                        // current item.
                        onTabClickListener.onTabClick(position);
                    }
                    // Reads the viewPager field, so a click reaches whichever pager is bound at
                    // click time.
                    viewPager.setCurrentItem(position, !clickTabMode);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        internalPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    clickTabMode = false;
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        };
        pager.addOnPageChangeListener(internalPageListener);
        // Marks the initial tab without waiting for a page change. Before the first layout,
        // positions are zero, so only the selected state takes effect.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Computes the scroll X that centers the tab. Example: tab left 600, tab width 200 and
            // strip width 1000 give 600 - 400 = 200. HorizontalScrollView clamps out-of-range
            // targets, such as the negative values for the first tabs.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
