/*
 * ScrollView that forwards every change of scroll position to one optional listener, passing
 * itself so a single listener can serve several scroll views.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView
 */
public class UxinScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(UxinScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    private ScrollViewListener scrollViewListener;

    public UxinScrollView(Context context) {
        super(context);
    }

    public UxinScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // super runs first, so the view's scroll state is already updated when the listener is
        // called; all positions are in pixels.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
