/*
 * Wraps a ViewPager with a row of dot indicators and a timer that advances the pager on its own.
 * initView inflates the layout and builds a Handler whose message 1 moves to the next page and
 * queues itself again every 3000 ms while playing is set. setPageCount creates one dot per page
 * and listens for page changes, lighting the dot for the position modulo the page count.
 * startAutoScroll and stopAutoScroll toggle playing and the queued message, and detaching from the
 * window stops the loop.
 */
package com.solrino.room.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;

public class GiftViewPager extends RelativeLayout implements GiftPageCallback {
    /**
     * viewPager的容器
     */
    public ViewPager viewPager;

    /**
     * 当前是否正在自动播放
     */
    private boolean playing;

    /**
     * 里面的界面的个数
     */
    private final int pageCount = 1;

    /**
     * 显示点指示器的容器
     */
    private LinearLayout indexContainer;
    /**
     * Carries the auto-scroll ticks; message 1 is the only message it acts on.
     */
    private Handler autoScrollHandler;

    public GiftViewPager(Context context) {
        super(context);
        initView();
    }

    public GiftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GiftViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.auto_custome_viewpager_layout, this);

        viewPager = (ViewPager) view.findViewById(R.id.vp_ad);
        indexContainer = (LinearLayout) view.findViewById(R.id.ll_index_container);


        // A Handler built from only a Callback uses the looper of the thread that constructs the
        // view, so ticks run on that thread.
        autoScrollHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    case 1:
                        //闭环轮播
                        if (playing) {
                            // getChildCount counts page views attached to the pager, not adapter
                            // items; with one page it skips the move but keeps ticking.
                            if (viewPager.getChildCount() > 1) {
                                // The index keeps growing here; the dots map it back with position %
                                // pageCount.
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                            }
                            // Rescheduled only while playing, so clearing the flag ends the loop
                            // at the next tick.
                            autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
                        }
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void setPageCount(int pageCount) {
        // Dots are built first, then a page listener is registered that captures this count for
        // its modulo.
        createIndicators(pageCount);
        setViewPagerChangeListener(pageCount);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Skips the call when the pager was not found.
        if (viewPager == null) {
            return;
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void startAutoScroll() {
        playing = true;
        // The first advance happens 3000 ms after starting, not immediately.
        autoScrollHandler.sendEmptyMessageDelayed(1, 3000);

    }

    @Override
    public void stopAutoScroll() {
        playing = false;
        // Removing the queued tick stops the loop at once instead of waiting for the next tick to
        // read the flag.
        autoScrollHandler.removeMessages(1);
    }

    /**
     * Passes straight through to the inner pager.
     */
    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    private void setViewPagerChangeListener(final int pageCount) {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             * 释放当前索引，并把当前viewPager的索引相应的值设置为可用状态
             */
            @Override
            public void onPageSelected(int position) {
                int currentIndex;
                // The check avoids a modulo by zero. For example, with pageCount 3 and position 7,
                // currentIndex is 1, so dot 1 is enabled and dots 0 and 2 are disabled.
                if (pageCount > 0) {
                    currentIndex = position % pageCount;

                    for (int i = 0; i < pageCount; i++) {
                        // Dots missing from the container are skipped.
                        if (indexContainer != null && indexContainer.getChildAt(i) != null) {
                            indexContainer.getChildAt(i).setEnabled(false);
                            if (i == currentIndex) {
                                indexContainer.getChildAt(i).setEnabled(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void createIndicators(int pageCount) {
        // Cleared first so that calling this again replaces the dots instead of adding more.
        indexContainer.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            View view = new ImageView(getContext());

            // Each dot is 3 dp wide and 9 dp tall, with a 7 dp gap before every dot except the
            // first.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtils.dp2px(getContext(), 3.0F), DensityUtils.dp2px(getContext(), 9.0F));

            if (i != 0) {
                params.leftMargin = DensityUtils.dp2px(getContext(), 7.0F);
            }
            view.setLayoutParams(params);

            // The selector picks the dot's look from its enabled state; the first dot starts
            // enabled to match page 0.
            view.setBackgroundResource(R.drawable.selector_gift_background_indicator);
            view.setEnabled(false);
            if (i == 0) {
                view.setEnabled(true);
            }
            indexContainer.addView(view);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks so the handler does not keep moving a pager that is no longer shown.
        stopAutoScroll();
    }

}
