/*
 * ViewPager that reports finger down and finger up to a listener before handling the touch as
 * usual.
 */
package com.solrino.base.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 能告知手指按下、抬起的 ViewPager，轮播时据此暂停和恢复
 */
public class CustomViewPager extends ViewPager {

    public interface OnCustomTouchListener {
        void onTouchDown();

        void onTouchUp();
    }

    private OnCustomTouchListener onCustomTouchListener;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomTouchListener(OnCustomTouchListener listener) {
        onCustomTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onCustomTouchListener != null) {
            // The masked action drops the pointer index bits; a second finger going down or up is
            // not reported, only the start and end of the whole gesture.
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                onCustomTouchListener.onTouchDown();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                onCustomTouchListener.onTouchUp();
            }
        }
        // The event is always passed on, so paging works whether or not a listener is set.
        return super.dispatchTouchEvent(ev);
    }
}
