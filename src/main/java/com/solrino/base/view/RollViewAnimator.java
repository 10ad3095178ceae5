/*
 * Frame layout that animates a swap between two views given through setRollViews; startRoll does
 * nothing until both have been set.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 两个 View 上下滚动切换：旧的向上移出，新的从下方移入
 */
public class RollViewAnimator extends FrameLayout {

    private View oldView;
    private View newView;

    public RollViewAnimator(Context context) {
        this(context, null);
    }

    public RollViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRollViews(View oldView, View newView) {
        this.oldView = oldView;
        this.newView = newView;
    }

    public void startRoll() {
        if (oldView == null || newView == null) {
            return;
        }
        // Both views travel the container's own height over 300 ms. With a height of 40 px, the
        // old view moves from 0 to -40 and the new one from 40 to 0; before layout the height is
        // 0, so nothing visibly moves.
        int distance = getHeight();
        oldView.setTranslationY(0);
        newView.setTranslationY(distance);
        newView.setVisibility(VISIBLE);
        oldView.animate().translationY(-distance).setDuration(300).start();
        newView.animate().translationY(0).setDuration(300).start();
    }
}
