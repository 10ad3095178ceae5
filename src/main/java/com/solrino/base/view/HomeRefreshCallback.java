/*
 * Callbacks the header fires as a pull-to-refresh moves, is released, and completes.
 */
package com.solrino.base.view;

/**
 * {@link HomeRefreshHeader} 的下拉过程
 */
public interface HomeRefreshCallback {

    void onStateChanged(int state);

    void onMove(float delta);

    void onRelease(int state);

    void onRefreshComplete();
}
