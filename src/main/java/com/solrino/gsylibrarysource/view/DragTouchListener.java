/*
 * Lets a player view be dragged inside a FrameLayout by rewriting its left and top margins as the
 * finger moves. The margins stay between zero and the maxima given to the constructor. A down
 * event records where the finger sits relative to the margins, each move applies that offset to
 * the new finger position, and the up event reports whether the gesture travelled far enough to
 * count as a drag.
 */
package com.solrino.gsylibrarysource.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.solrino.gsylibrarysource.video.base.GSYBaseVideoPlayer;

public class DragTouchListener implements View.OnTouchListener {
    private int maxLeftMargin;
    private int maxTopMargin;
    private int offsetX;
    private int offsetY;
    private int downRawX;
    private int downRawY;

    private GSYBaseVideoPlayer player;

    public DragTouchListener(GSYBaseVideoPlayer player, int maxLeftMargin, int maxTopMargin) {
        this.maxLeftMargin = maxLeftMargin;
        this.maxTopMargin = maxTopMargin;
        this.player = player;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downRawX = rawX;
                downRawY = rawY;
                // The player's layout params must be FrameLayout.LayoutParams, or the cast throws.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) player.getLayoutParams();
                // Example: with a margin of 100 and a press at rawX 150, the offset is 50, so
                // moving to rawX 400 gives a margin of 350.
                offsetX = rawX - layoutParams.leftMargin;
                offsetY = rawY - layoutParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) player.getLayoutParams();
                layoutParams2.leftMargin = rawX - offsetX;
                layoutParams2.topMargin = rawY - offsetY;
                // The upper bounds are applied before the zero floor, so a negative maximum ends
                // up as 0.
                if (layoutParams2.leftMargin >= maxLeftMargin) {
                    layoutParams2.leftMargin = maxLeftMargin;
                }
                if (layoutParams2.topMargin >= maxTopMargin) {
                    layoutParams2.topMargin = maxTopMargin;
                }
                if (layoutParams2.leftMargin <= 0) {
                    layoutParams2.leftMargin = 0;
                }
                if (layoutParams2.topMargin <= 0) {
                    layoutParams2.topMargin = 0;
                }
                player.setLayoutParams(layoutParams2);
                break;
            case MotionEvent.ACTION_UP:
                // Moving at least 5 pixels on either axis consumes the up event so it does not act
                // as a click. Going from 100 to 104 returns false, while going to 105 returns
                // true.
                return Math.abs(downRawY - rawY) >= 5 || Math.abs(downRawX - rawX) >= 5;
        }
        return false;
    }
}
