/*
 * A ViewPager whose swipe gestures can be switched off with setEnableScroll. While disabled it
 * neither intercepts nor consumes touches, so they stay with children and parents. Page changes
 * made from code still work, because setCurrentItem is not overridden.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以禁止手势滑动的 ViewPager
 */
public class UxinViewPager extends ViewPager {

    private boolean enableScroll = true;

    public UxinViewPager(Context context) {
        super(context);
    }

    public UxinViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enable) {
        enableScroll = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits, so the parent's intercept logic is not run at all while scrolling is
        // disabled.
        return enableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableScroll && super.onTouchEvent(ev);
    }
}
