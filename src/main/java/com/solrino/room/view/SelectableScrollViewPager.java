/*
 * A ViewPager whose swiping can be turned off: while scrolling is disabled, it neither intercepts
 * nor handles touch events, so children and parents get them instead.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SelectableScrollViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public SelectableScrollViewPager(Context context) {
        super(context);
    }

    public SelectableScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Toggles swipe paging. Paging done in code through the ViewPager API is not blocked by this
     * flag.
     */
    public void setScanScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits, so the superclass never sees the event when disabled.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
