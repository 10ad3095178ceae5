/*
 * Base for banner pagers that loop without end and advance on a timer. Subclasses supply the data
 * count, items, views and a selection callback; with two or more items this class pads the page
 * list with a copy of the last item in front and the first item at the end, maps page positions
 * back to data positions for getView, and jumps silently from a padding page to its real twin once
 * scrolling settles. A main-thread Handler reposts a weakly held task every interval to move one
 * page forward, and touches on a CustomViewPager pause and resume it. notifyDataSetChanged must be
 * called after data changes: it rebuilds the padded list and view cache, forces every page to be
 * rebuilt, resets to the first real page and restarts the timer.
 */
package com.solrino.base.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.view.viewpager.CustomViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Description 轮播图适配器
 *
 * <p>
 * 1.处理轮播图adapter自动轮播及手动轮播功能.
 *
 * 2.处理无限轮播功能(尾端兼容).
 * </p>
 */
public abstract class LoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * 默认轮播间隔(毫秒).
     */
    private static final int DEFAULT_INTERVAL = 3000;

    /**
     * Read each time the next tick is scheduled, so setInterval takes effect from the tick after
     * the one already posted.
     */
    private int intervalMs = DEFAULT_INTERVAL;

    /**
     * 轮播使用的主线程handler.
     */
    private final Handler handler;

    /**
     * Created once on first use and reused, so removeCallbacks can always find the posted task.
     */
    private Runnable scrollTask;

    /**
     * True while a tick is scheduled; it keeps startAutoScroll from posting twice and
     * stopAutoScroll from acting twice.
     */
    private boolean running;

    private final ViewPager viewPager;

    /**
     * 真实显示的数据列表.
     * 当数据count大于1时，先加一个最后一个数据，最后加一个第一个数据（为实现左右无限滑动预留项，这项滑动到时跳转至相应真实项）.
     */
    private final List displayItems = new ArrayList();

    /**
     * view缓存列表，大小等同于displayItems大小.
     */
    private final List<View> viewCache = new LinkedList<>();

    /**
     * 记录刷新次数，Android对于adapter刷新并不会导回调instantiateItem(ViewGroup, int)
     * 需要重写getItemPosition(Object)且返回值为POSITION_NONE(-2)才能重新调用该方法
     * refreshCount就是调用getItemPosition的次数，当refreshCount>0时，POSITION_NONE(-2)
     */
    private int refreshCount;

    /**
     * 构造方法.
     *
     * @param viewPager CustomViewPager轮播容器
     */
    public LoopPagerAdapter(ViewPager viewPager) {
        // Ticks run on the main thread, where ViewPager must be driven.
        handler = new Handler(Looper.getMainLooper());

        this.viewPager = viewPager;
        // Pausing on touch applies only to a CustomViewPager; other pagers keep scrolling while
        // touched.
        if(viewPager instanceof CustomViewPager) {
            ((CustomViewPager)viewPager).setOnCustomTouchListener(new CustomViewPager.OnCustomTouchListener() {

                @Override
                public void onTouchDown() {
                    stopAutoScroll();
                }

                @Override
                public void onTouchUp() {
                    startAutoScroll();
                }
            });
        }
    }

    /**
     * 获取数据count.
     *
     * @return 一共有多少条数据
     */
    public abstract int getDataCount();

    /**
     * 获取位置为position的数据.
     *
     * @param position 位置
     * @return 获取的数据
     */
    public abstract Object getItem(int position);

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public abstract void onItemSelected(int position);

    @Override
    public void notifyDataSetChanged() {

        int count = getDataCount();

        // With no data nothing is changed: the old pages, view cache and timer all stay.
        if (count <= 0) {
            return;
        }

        if (count == 1) {
            // Entries in displayItems are used only for their count; views are always built from
            // the subclass's current data by index, so a same-size change keeps the old entries
            // and cached views.
            if (count !=  displayItems.size()) {
                displayItems.clear();
                displayItems.add(getItem(0));
            }

            if (count != viewCache.size()) {
                viewCache.clear();
                viewCache.add(null);
            }
        } else if (count > 1) {
            // Two extra slots hold the clones; for three items A, B, C the list becomes C, A, B,
            // C, A with size 5.
            int size = count + 2;
            if (size != displayItems.size()) {
                displayItems.clear();
                // 加最后一个项至displayItems
                displayItems.add(getItem(count - 1));
                // 加所有容器内数据至displayItems
                for (int i = 0; i < count; i++) {
                    displayItems.add(getItem(i));
                }
                // 加第一个项至displayItems
                displayItems.add(getItem(0));
            }
            // Cached views are kept when the size is unchanged and are handed back to getView as
            // convertView.
            if (size != viewCache.size()) {
                viewCache.clear();
                // 初始化view缓存大小
                for (int i = 0; i < displayItems.size(); i++) {
                    viewCache.add(null);
                }
            }
        }

        // Every live page asks getItemPosition inside the super call. The first getCount() calls
        // return POSITION_NONE, so all pages are re-instantiated.
        refreshCount = getCount();
        // Each getItemPosition call inside this super call uses up one unit of refreshCount and
        // returns POSITION_NONE, so all live pages are destroyed and instantiated again.
        super.notifyDataSetChanged();
        // Reset so later getItemPosition calls from the pager fall back to the default answer.
        refreshCount = 0;
        // 为实现viewpager左右无限滑动，容器内两端数据为真实数据的克隆，此处进行viewpager跳转
        if (getCount() != 1) {
            // getCount is at least 1 here, so this jump happens only for two or more items and
            // lands on the first real page, skipping the front clone.
            viewPager.setCurrentItem(1, false);
        }

        // Stopping first forces a fresh schedule, so the next tick comes a full interval after the
        // refresh; startAutoScroll alone does nothing while running.
        stopAutoScroll();
        startAutoScroll();

    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        // Page to data mapping, for three items and five pages: page 0 gives data 2, pages 1 to 3
        // give data 0 to 2, and page 4 keeps data 0; with one item, page 0 gives data 0.
        int dataPosition = 0;

        if (position == 0) {
            dataPosition = getDataCount() - 1;
        } else if (position == displayItems.size() - 1) {
            // 尾端克隆项对应第一条真实数据，dataPosition保持为0
        } else if (position > 0 && position < displayItems.size() - 1) {
            dataPosition = position - 1;
        }

        View view = getView(dataPosition, viewCache.get(position), container);
        // The view returned by getView is cached per page slot and reused the next time that slot
        // is built.
        viewCache.set(position, view);

        container.addView(viewCache.get(position));
        return viewCache.get(position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final int getItemPosition(Object object) {
        if (refreshCount > 0) {
            refreshCount--;
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    @Override
    public final int getCount() {
        return displayItems.size();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // 无论是手动滑动还是自动轮播，最终都会被调用此方法.
        // OnItemSelected方法的position比onPageSelected小一位.
        if (position > 0 && position < displayItems.size() - 1) {
            // Clone pages are never reported; after the silent jump the real twin page is selected
            // and reported instead.
            onItemSelected(position - 1);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // 索引为0的view与索引为size-1的view是用来处理左右无限滑动的
        // 当用户滑动至index=0时，跳转至index=size-2;当滑至size-1时，跳转至index=1
        if (state == ViewPager.SCROLL_STATE_IDLE && displayItems.size() > 3) {
            if (viewPager.getCurrentItem() == 0) {
                // With five pages, settling on page 0 jumps to page 3 and settling on page 4 jumps
                // to page 1, both copies of the same item, without animation.
                viewPager.setCurrentItem(displayItems.size() - 2, false);
            } else if (viewPager.getCurrentItem() == displayItems.size() - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    /**
     * 设置轮播间隔时间，默认3000ms.
     *
     * @param interval 轮播间隔
     */
    public void setInterval(int interval) {
        intervalMs = interval;
        // Zero or negative values fall back to 3000 ms.
        if (interval <= 0) {
            intervalMs = DEFAULT_INTERVAL;
        }
    }

    /**
     * 开始轮播.
     */
    public void startAutoScroll() {
        if (!running) {
            scheduleNext();
            running = true;
        }
    }

    /**
     * 停止轮播.
     */
    public void stopAutoScroll() {

        if (!running) {
            return;
        }

        if (scrollTask != null) {
            handler.removeCallbacks(scrollTask);
        }

        running = false;
    }

    private void scrollToNext() {

        int index = viewPager.getCurrentItem();
        // On a clone page this tick does not advance, leaving the idle jump to move to the real
        // page first; the next tick is still scheduled, so with one item the timer keeps firing
        // without paging.
        if (index > 0 && index < (displayItems.size() - 1)) {
            //如果是前后克隆项的话，不翻页
            viewPager.setCurrentItem(index + 1, true);
        }

        scheduleNext();
    }

    private void scheduleNext() {

        if (scrollTask == null) {
            scrollTask = new AutoScrollTask(LoopPagerAdapter.this);
        }

        // Removing before posting keeps at most one pending tick.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, intervalMs);
    }

    private static class AutoScrollTask implements Runnable {
        /**
         * The task holds the adapter only weakly, so a pending tick does not keep it alive; once
         * the adapter is collected the task returns without rescheduling.
         */
        private WeakReference<LoopPagerAdapter> ref;

        public AutoScrollTask(LoopPagerAdapter pager) {
            ref = new WeakReference<>(pager);
        }

        @Override
        public void run() {
            LoopPagerAdapter pager = ref.get();
            if (pager == null) {
                return;
            }
            pager.scrollToNext();
        }
    }

}
