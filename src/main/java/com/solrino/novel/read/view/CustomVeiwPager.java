package com.solrino.novel.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that reports touch down and touch up to one optional listener without changing how
 * paging handles touches.
 */
public class CustomVeiwPager extends ViewPager {
    private OnCustomTouchListener touchListener;

    public void setOnCustomTouchListener(OnCustomTouchListener _listener) {
        this.touchListener = _listener;
    }

    public CustomVeiwPager(Context context) {
        super(context);
    }

    public CustomVeiwPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down is caught during interception because the pager sees it there first, even when a
        // child takes the gesture afterwards. Up and cancel are reported here too while a child
        // holds the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchListener != null)
                touchListener.onTouchDown();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (touchListener != null)
                touchListener.onTouchUp();
        }
        // Defers to ViewPager, so swipe interception works as usual.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Up and cancel are reported here when the pager itself handles the touch; when a
            // child holds the touch they are reported from the intercept pass.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null)
                    touchListener.onTouchUp();
                break;
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    public interface OnCustomTouchListener {
        void onTouchUp();

        void onTouchDown();
    }
}
