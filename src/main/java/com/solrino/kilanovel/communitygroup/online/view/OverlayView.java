/*
 * Lays out a row of square avatars that overlap one another. Before a child is added it is given
 * the configured side length. A negative left margin then pulls every child after the first over
 * its neighbour. The custom drawing order decides which neighbour ends up on top: later children
 * by default, earlier ones when reversed. Set the length and overlap before adding children,
 * because they are applied only at add time.
 */
package com.solrino.kilanovel.communitygroup.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 叠放头像列：每项边长 itemLength，后一项压住前一项 pressedWidth；reverse 时前面的压住后面的
 */
public class OverlayView extends com.solrino.base.view.onlinechat.OverlayView {

    /**
     * Side length in pixels given to every added child. At 0 (the default) children keep the size
     * they were added with.
     */
    private int itemLength;
    /**
     * Overlap in pixels. The default -1 turns off the margin adjustment in addView, so children
     * are laid out without overlap.
     */
    private int pressedWidth = -1;
    private boolean reverse;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, ViewGroup ignores getChildDrawingOrder, and the reverse flag would have no
        // effect.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setItemLength(int itemLength) {
        this.itemLength = itemLength;
    }

    public void setPressedWidth(int pressedWidth) {
        this.pressedWidth = pressedWidth;
    }

    /**
     * Only the drawing order changes, so a redraw is enough and no new layout is needed.
     */
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
        invalidate();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The size is written into params before super.addView, so the child is measured at the
        // square size from its first layout.
        if (itemLength > 0 && params != null) {
            params.width = itemLength;
            params.height = itemLength;
        }
        super.addView(child, index, params);
        // The first child gets margin 0 and every later one gets -pressedWidth. For example, with
        // pressedWidth 12, the second avatar starts 12 px inside the first. Params that are not
        // MarginLayoutParams are left unchanged.
        if (pressedWidth >= 0 && params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).leftMargin = getChildCount() > 1 && indexOfChild(child) > 0 ? -pressedWidth : 0;
        }
    }

    /**
     * Maps the drawing step i to a child index. With 3 children in reverse, step 0 draws child 2
     * and step 2 draws child 0, so the first avatar ends up on top. Otherwise the last one does.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return reverse ? childCount - 1 - i : i;
    }
}
