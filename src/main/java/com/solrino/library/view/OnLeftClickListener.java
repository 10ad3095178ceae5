/*
 * Click listener that passes each click through onLeftClick, onSingleClick and onClickView to
 * onViewClick. A subclass overrides one step; if none is overridden, a click does nothing.
 */
package com.solrino.library.view;

import android.view.View;

/**
 * 点击监听，子类实现其中一个回调
 */
public abstract class OnLeftClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onLeftClick(v);
    }

    public void onLeftClick(View v) {
        onSingleClick(v);
    }

    public void onSingleClick(View v) {
        onClickView(v);
    }

    public void onClickView(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {
    }
}
