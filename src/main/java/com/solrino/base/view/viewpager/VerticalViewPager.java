/*
 * Pages up and down by reusing ViewPager's horizontal paging. Touch events are mapped so vertical
 * movement reads as horizontal, and VerticalTransformer moves each page back under the view and
 * one height per position up or down. Any transformer a caller sets runs after that placement.
 */
package com.solrino.base.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 上下翻页的 ViewPager：把纵向手势换成横向交给 ViewPager，页面再按纵向摆放
 */
public class VerticalViewPager extends ViewPager {

    private boolean scanScroll = true;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Calls the super method so this default isn't wrapped a second time by the override
        // below.
        super.setPageTransformer(true, new VerticalTransformer(null));
    }

    /**
     * 是否允许手势翻页
     */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    /**
     * 在纵向摆放的基础上再应用给定的变换
     */
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        super.setPageTransformer(reverseDrawingOrder, new VerticalTransformer(transformer));
    }

    private static class VerticalTransformer implements PageTransformer {
        private final PageTransformer extra;

        VerticalTransformer(PageTransformer extra) {
            this.extra = extra;
        }

        @Override
        public void transformPage(View page, float position) {
            // ViewPager offsets a page by its width per position; this cancels that and offsets by
            // height instead. Example: at position 1 the page moves back one width and down one
            // height, right below the current page; at -0.5 it sits half a height up.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
            if (extra != null) {
                extra.transformPage(page, position);
            }
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Each coordinate is scaled by its fraction of the view: on 1080x1920, a touch at (0,
        // 1920) becomes (1080, 0), so a swipe up reads as a swipe left, toward the next page.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scanScroll) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping again restores the original coordinates, since the mapping is its own inverse;
        // children then get the event unchanged.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When paging is off the event is neither consumed nor passed on.
        return scanScroll && super.onTouchEvent(swapXY(ev));
    }
}
