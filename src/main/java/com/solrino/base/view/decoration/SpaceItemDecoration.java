/*
 * Works in one of two modes picked by the constructor, and a null paint marks the first. The
 * four-inset mode gives every item the same rectangle. The spacing mode adds a gap after each item
 * from startPosition on, to the right or below according to the LinearLayoutManager's orientation,
 * and onDraw fills that gap with the paint colour.
 */
package com.solrino.base.view.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项间距。四个参数时每一项四边都留出给定的间距；
 * 三个参数时从第 startPosition 项起，每项之后留出 space 并以 color 填充。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int startPosition;
    private final int space;
    /**
     * Null only in the four-inset mode; getItemOffsets and onDraw test it to choose their mode.
     */
    private final Paint paint;

    public SpaceItemDecoration(int space) {
        // A colour of 0 makes onDraw skip painting, so this gives a plain gap after every item.
        this(0, space, 0);
    }

    public SpaceItemDecoration(int startPosition, int space, int color) {
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
        this.startPosition = startPosition;
        this.space = space;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.startPosition = 0;
        this.space = 0;
        paint = null;
    }

    private boolean horizontal(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) {
            outRect.set(left, top, right, bottom);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // Views with NO_POSITION (−1) also return here whenever startPosition is 0 or more.
        if (position < startPosition) {
            return;
        }
        if (horizontal(parent)) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A colour int of 0 is fully transparent, so painting it would show nothing.
        if (paint == null || paint.getColor() == 0 || space <= 0) {
            return;
        }
        boolean horizontal = horizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Uses the same start rule as getItemOffsets, so only gaps that were reserved get
            // painted.
            if (parent.getChildAdapterPosition(child) < startPosition) {
                continue;
            }
            if (horizontal) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space, paint);
            }
        }
    }
}
