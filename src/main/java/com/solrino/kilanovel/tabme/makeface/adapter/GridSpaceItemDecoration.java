/*
 * Paints the gaps that the base grid decoration leaves around each cell. For every visible child,
 * onDraw asks getItemOffsets for that child's gap and fills the four strips around it with paint.
 */
package com.solrino.kilanovel.tabme.makeface.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even gaps between the cells of a grid, painted in a colour. */
public class GridSpaceItemDecoration extends com.solrino.base.view.decoration.GridSpaceItemDecoration {

    /**
     * Its colour is set once in the constructor and used for every strip.
     */
    private final Paint paint = new Paint();
    /**
     * Reused for every child on every draw, so onDraw allocates nothing.
     */
    private final Rect offsets = new Rect();

    public GridSpaceItemDecoration(int space, int color) {
        super(space);
        paint.setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            // The left and right edges reach into the side gaps, so the top and bottom strips also
            // cover the corners.
            int left = child.getLeft() - offsets.left;
            int right = child.getRight() + offsets.right;
            canvas.drawRect(left, child.getTop() - offsets.top, right, child.getTop(), paint);
            canvas.drawRect(left, child.getBottom(), right, child.getBottom() + offsets.bottom, paint);
            canvas.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            canvas.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
        }
    }
}
