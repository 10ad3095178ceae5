/*
 * Holds the interface that a page implements to hand back the view that scrolls inside it.
 */
package com.solrino.library.view.headerviewpager;

import android.view.View;

/**
 * 头部可折叠的页面里，各页提供自己可滚动的 View
 */
public class HeaderScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
