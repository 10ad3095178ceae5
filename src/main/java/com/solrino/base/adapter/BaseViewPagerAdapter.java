/*
 * Drives a ViewPager with plain views. Pages leaving the pager go into a recycle pool and come
 * back to getView as convertView, so subclasses bind data much like a ListView adapter. It also
 * runs its own timed auto-scroll by posting a Runnable on the pager. The page-change callbacks are
 * empty hooks for subclasses.
 */
package com.solrino.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用 View 做页面的 ViewPager 适配器，移出的页面留作下次复用
 */
public abstract class BaseViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    protected final ViewPager viewPager;
    private final List<View> recycled = new ArrayList<>();

    public BaseViewPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public abstract int getItemCount();

    public abstract Object getItem(int position);

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes the most recently removed view. getView may reuse it or return a new one, but the
        // result must have no parent, since it is added to the container.
        View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Kept for reuse by the next page; the pool grows by one for each destroyed page not yet
        // reused.
        recycled.add((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page reports POSITION_NONE, so notifyDataSetChanged destroys and re-creates all
        // pages, and refresh relies on that.
        return POSITION_NONE;
    }

    /** 数据变化后重建页面 */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** 回到第一页 */
    public void resetPage() {
        viewPager.setCurrentItem(0, false);
    }

    /** 每隔三秒翻到下一页，最后一页之后回到第一页；ViewPager 离开窗口或只剩一页时停止 */
    public void startAutoScroll() {
        // Removing first keeps repeated calls from stacking several timers.
        viewPager.removeCallbacks(autoScroll);
        viewPager.postDelayed(autoScroll, AUTO_SCROLL_MS);
    }

    private static final long AUTO_SCROLL_MS = 3000;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            int count = getCount();
            if (!ViewCompat.isAttachedToWindow(viewPager) || count <= 1) {
                // Returning without reposting ends the loop; it resumes only after another
                // startAutoScroll.
                return;
            }
            // Example: with 3 pages on page 2, (2 + 1) % 3 = 0 wraps to the first page.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            viewPager.postDelayed(this, AUTO_SCROLL_MS);
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
