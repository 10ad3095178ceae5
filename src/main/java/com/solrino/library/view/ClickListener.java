/*
 * Click listener whose onClick passes through onViewClick and onClick2 to handleClick. A subclass
 * overrides any one of these; with none overridden, a click does nothing.
 */
package com.solrino.library.view;

import android.view.View;

/**
 * 点击监听，子类实现其中一个回调
 */
public abstract class ClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {
        onClick2(v);
    }

    public void onClick2(View v) {
        handleClick(v);
    }

    public void handleClick(View v) {
    }
}
