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
        // child takes the gesture afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchListener != null)
                touchListener.onTouchDown();
        }
        // Defers to ViewPager, so swipe interception works as usual.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Up is reported only when the pager itself handles the touch; when a child takes the
            // gesture the pager may never see it.
            case MotionEvent.ACTION_UP:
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
