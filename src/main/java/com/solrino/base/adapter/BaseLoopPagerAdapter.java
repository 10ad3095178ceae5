/*
 * Drives a ViewPager as an endless carousel. notifyDataSetChanged copies the subclass's N data
 * items into a page list of N+2: the last item goes in front and the first item goes at the end,
 * so pages 1..N are real and pages 0 and N+1 are copies. When the user settles on a copy page,
 * onPageScrollStateChanged jumps without animation to the matching real page. A main-looper
 * Handler reposts run() every interval to advance one page. Subclasses supply data and views
 * through getRealCount, getItem and getView, and the listener callbacks only fire once this
 * adapter is added to the pager as its page change listener.
 */
package com.solrino.base.adapter;

import android.os.Handler;
import android.os.Looper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.view.viewpager.CustomViewPager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Viewpager循环使用的Adapter
 */
public abstract class BaseLoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, Runnable {

    /**
     * Fallback interval in milliseconds, also applied when setInterval receives zero or a negative
     * value.
     */
    private static final int DEFAULT_DELAY = 3000;

    private final ViewPager viewPager;

    /**
     * 轮播间隔,毫秒
     */
    private int interval = DEFAULT_DELAY;

    /**
     * 处理自动轮播
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 实际数据大小为N(N>1)时,items大小为N+2;该数据用于确定页面个数
     */
    private final List items = new ArrayList();

    /**
     * 和items数量对应,用于复用view,对应position为null时表示该view尚未被初始化
     */
    private final List<View> views = new LinkedList<>();

    /**
     * 是否自动轮播
     */
    private boolean autoPlaying;

    /**
     * 数据刷新后仍需返回POSITION_NONE的页面个数
     */
    private int pendingRefreshCount;

    /**
     * When the pager is a CustomViewPager, touching down pauses auto-scroll and lifting the finger
     * resumes it, so the carousel does not advance under the user's finger; other pager types get
     * no such pausing.
     */
    public BaseLoopPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager instanceof CustomViewPager) {
            ((CustomViewPager) this.viewPager).setOnCustomTouchListener(new CustomViewPager.OnCustomTouchListener() {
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
     * @return 返回实际数据个数
     */
    public abstract int getRealCount();

    /**
     * @param position 此处position是实际数据部分，并非当前view的position
     * @param view     待重用的view,可能为null
     * @return 和该位置对应的view, 如果view为null, 则请返回新的view
     */
    public abstract View getView(int position, View view, ViewGroup container);

    /**
     * @param dataPosition 此处position是实际数据部分，并非当前view的position
     * @return 对应该position的数据对象
     */
    public abstract Object getItem(int dataPosition);

    /**
     * 用户选择某页,从0开始计数, 注意!!! 是0到N-1
     */
    public void onItemSelected(int dataPosition) {
        onRealPageSelected(dataPosition);
    }

    /**
     * Empty hook reached through onItemSelected with the 0-based data index; subclasses override
     * it to react to selection.
     */
    public void onRealPageSelected(int realPosition) {
    }

    @Override
    public void notifyDataSetChanged() {
        // With zero data items nothing happens: the old pages, cached views and auto-scroll state
        // all stay as they were.
        int dataCount = getRealCount();
        if (dataCount > 0) {
            if (dataCount == 1) { // 只有一页
                // Lists are rebuilt only when their size no longer matches, so a refresh that
                // keeps the same count keeps the old item objects and cached views.
                if (dataCount != items.size()) { // 初始化
                    items.clear();
                    items.add(getItem(0));
                }
                if (dataCount != views.size()) {
                    views.clear();
                    // view暂时不初始化,允许为null
                    views.add(null);
                }

            } else if (dataCount > 1) { // 有两页以上, 支持循环轮播
                // For N=3 data items a,b,c, items becomes [c,a,b,c,a]: page 0 mirrors the last
                // item and page 4 mirrors the first.
                if (dataCount + 2 != items.size()) { // 初始化
                    items.clear();
                    items.add(getItem(dataCount - 1));
                    for (int i = 0; i < dataCount; i++) {
                        items.add(getItem(i));
                    }
                    items.add(getItem(0));
                }
                if ((dataCount + 2) != views.size()) {
                    views.clear();
                    // view暂时不初始化,允许为null
                    for (int i = 0; i < items.size(); i++) {
                        views.add(null);
                    }
                }

            }
            // Arms getItemPosition to answer POSITION_NONE once per page, so the pager destroys
            // and rebuilds each page it holds after this refresh.
            pendingRefreshCount = getCount();
            super.notifyDataSetChanged();

            // Page 0 is the copy of the last item, so a multi-page carousel sitting there is moved
            // to page 1, the first real item, without animation.
            if (0 == viewPager.getCurrentItem() && getCount() != 1) {
                viewPager.setCurrentItem(1, false);
            }
            // Stopping first cancels any pending post, so the timer restarts from a full interval
            // instead of a second callback being queued.
            stopAutoScroll();
            startAutoScroll();
        }
    }

    /**
     * @param milliseconds 轮播间隔,单位是毫秒
     */
    public void setInterval(int milliseconds) {
        this.interval = milliseconds;
        // For example, setInterval(0) or setInterval(-5) both leave 3000 ms; the new value takes
        // effect at the next post.
        if (interval <= 0) {
            this.interval = DEFAULT_DELAY;
        }
    }

    public void startAutoScroll() {
        // The flag stops repeated calls from posting the runnable twice; run() reposts itself, so
        // one post keeps the loop going.
        if (!autoPlaying) {
            scheduleNext();
            autoPlaying = true;
        }
    }

    public void stopAutoScroll() {
        if (autoPlaying) {
            // Dropping the pending run() means no further automatic page change until
            // startAutoScroll is called again.
            handler.removeCallbacks(this);
            autoPlaying = false;
        }
    }

    /**
     * These aliases and setAutoLoop all route to startAutoScroll or stopAutoScroll and share the
     * same autoPlaying flag.
     */
    public void startLoop() { startAutoScroll(); }

    public void stopLoop() { stopAutoScroll(); }

    public void startAutoPlay() { startAutoScroll(); }

    public void stopAutoPlay() { stopAutoScroll(); }

    public void setAutoLoop(boolean autoLoop) {
        if (autoLoop) startAutoScroll(); else stopAutoScroll();
    }

    @Override
    public final void run() {
        // Advances only from a real page (1..size-2); on a copy page or with a single page it
        // skips the move but still reschedules. With [c,a,b,c,a] and current page 3, it animates
        // to page 4, which the idle handler then swaps for page 1.
        final int index = viewPager.getCurrentItem();
        if (index > 0 && index < items.size() - 1) {
            viewPager.setCurrentItem(index + 1, true);
        }
        scheduleNext();
    }

    private void scheduleNext() {
        handler.postDelayed(this, interval);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Maps a pager position to a data index: page 0 shows the last item, the final page shows
        // item 0, and page p in between shows p-1. With one item, the only page is 0, which maps
        // to getRealCount()-1 = 0.
        int dataPosition = 0;
        if (position == 0) {
            dataPosition = getRealCount() - 1;
        } else if (position == items.size() - 1) {
            dataPosition = 0;
        } else if (position > 0 && position < items.size() - 1) {
            dataPosition = position - 1;
        }
        // The cached view for this position, null on first use, is passed to getView for reuse,
        // and the result is stored back for the next instantiate of the same position.
        final View view = getView(dataPosition, views.get(position), container);

        views.set(position, view);
        container.addView(view);
        return views.get(position);
    }

    @Override
    public final int getItemPosition(Object object) {
        // While the counter is positive each call returns POSITION_NONE and counts down. Once it
        // reaches zero, the base adapter's answer, POSITION_UNCHANGED, applies again.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount = pendingRefreshCount - 1;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view itself, so it is removed directly, while the same view stays
        // in views for reuse.
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the view itself as the page
        // key.
        return view == o;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Copy pages report nothing; real page p reports data index p-1, so with [c,a,b,c,a]
        // selecting page 2 reports 1.
        if (position > 0 && position < items.size() - 1) {
            onItemSelected(position - 1);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Acts only once scrolling settles and only with at least two real items (size > 3).
        // Landing on the front copy jumps to the last real page (size-2), and landing on the end
        // copy jumps to page 1, both without animation. For size 5, idle on 0 goes to 3 and idle
        // on 4 goes to 1.
        if (state == ViewPager.SCROLL_STATE_IDLE && items.size() > 3) {
            if (viewPager.getCurrentItem() == 0) {
                viewPager.setCurrentItem(items.size() - 2, false);
            } else if (viewPager.getCurrentItem() == items.size() - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

}
