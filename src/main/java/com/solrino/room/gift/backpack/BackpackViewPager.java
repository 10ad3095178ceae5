/*
 * Wraps a ViewPager with a row of page indicator dots and a timed auto-advance. setPageCount
 * builds the dots and registers a listener that enables the dot at position modulo the count, so
 * positions past the count wrap around: page 7 with count 3 lights dot 1. startAutoPlay queues a
 * message that advances one page and requeues itself every 3000 ms while autoPlaying stays true.
 * stopAutoPlay and detaching from the window clear the flag and remove the queued message.
 */
package com.solrino.room.gift.backpack;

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
import com.solrino.room.gift.AutoPlayPager;

public class BackpackViewPager extends RelativeLayout implements AutoPlayPager {

    public ViewPager viewPager;
    private LinearLayout indicatorContainer;

    private final int indicatorCount = 1;
    private Handler handler;
    /**
     * Checked on each tick, so clearing it ends the loop even if a message is already being
     * handled.
     */
    private boolean autoPlaying;


    public BackpackViewPager(Context context) {
        super(context);
        initView();
    }

    public BackpackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BackpackViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.auto_custome_viewpager_layout, this);
        viewPager = (ViewPager) view.findViewById(R.id.vp_ad);
        indicatorContainer = (LinearLayout) view.findViewById(R.id.ll_index_container);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1 && autoPlaying) {
                    // The pager advances only when it has more than one child view, but the tick
                    // is rescheduled either way, so advancing starts once more pages exist.
                    if (viewPager.getChildCount() > 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                    handler.sendEmptyMessageDelayed(1, 3000);
                }
                return true;
            }
        });
    }


    @Override
    public void setPageCount(int count) {
        createIndicators(count);
        setViewPagerChangeListener(count);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (viewPager == null) {
            return;
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void startAutoPlay() {
        autoPlaying = true;
        // The first advance comes 3000 ms after this call.
        handler.sendEmptyMessageDelayed(1, 3000);
    }


    @Override
    public void stopAutoPlay() {
        autoPlaying = false;
        handler.removeMessages(1);
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    private void setViewPagerChangeListener(final int count) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A count of zero skips the update, which also avoids a modulo by zero.
                if (count > 0) {
                    int newPosition = position % count;
                    for (int i = 0; i < count; i++) {
                        if (indicatorContainer != null && indicatorContainer.getChildAt(i) != null) {
                            indicatorContainer.getChildAt(i).setEnabled(false);
                            if (i == newPosition) {
                                indicatorContainer.getChildAt(i).setEnabled(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void createIndicators(final int count) {
        // Existing dots are removed, so repeated calls rebuild the row rather than append to it.
        indicatorContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            // Each dot is 3 dp wide and 9 dp tall, converted to pixels for this context.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 3.0F), DensityUtils.dpToPx(getContext(), 9.0F));
            if (i != 0) {
                params.leftMargin = DensityUtils.dpToPx(getContext(), 7.0F);// 指示器之间的距离，不包括第一个
            }
            imageView.setLayoutParams(params);// 把参数添加到imageView上面
            imageView.setBackgroundResource(R.drawable.selector_gift_background_indicator);// 给ImageView设置背景（选择器）
            imageView.setEnabled(false);// 默认不可用
            // The first dot starts enabled to match page 0 before any page change arrives.
            if (i == 0) {
                imageView.setEnabled(true);
            }
            indicatorContainer.addView(imageView);// 给indicatorContainer添加孩子
        }
    }

    /**
     * Enables the dot at index directly, without wrapping. An index outside the child range leaves
     * every dot disabled.
     */
    public void setSelectIndicator(int index) {
        if (indicatorContainer == null || indicatorContainer.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            indicatorContainer.getChildAt(i).setEnabled(false);
            if (index == i) {
                indicatorContainer.getChildAt(i).setEnabled(true);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so that no pending message advances a detached pager.
        stopAutoPlay();
    }


}
