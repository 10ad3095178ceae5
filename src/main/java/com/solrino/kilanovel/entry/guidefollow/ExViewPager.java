/*
 * A ViewPager whose swiping can be switched off. When it is disabled, it neither intercepts nor
 * handles touches, so drags go to the pages' own views or nowhere. Page changes made from code
 * keep working, and swiping is on by default.
 */
package com.solrino.kilanovel.entry.guidefollow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages can be kept from being swiped (they then change only from code).
 */
public class ExViewPager extends ViewPager {

    private boolean horiScrollEnable = true;

    public ExViewPager(Context context) {
        super(context);
    }

    public ExViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoriScrollEnable(boolean enable) {
        horiScrollEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag is checked first, so a disabled pager never starts its drag detection.
        return horiScrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false tells the parent the touch was not consumed.
        return horiScrollEnable && super.onTouchEvent(ev);
    }
}
