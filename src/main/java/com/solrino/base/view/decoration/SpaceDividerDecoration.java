/*
 * Opens a gap of space pixels after each item but the last and fills it with the given colour in
 * onDraw. The gap goes on the right when orientation equals LinearLayout.HORIZONTAL and below
 * otherwise. The orientation is fixed at construction and not read from the layout manager.
 */
package com.solrino.base.view.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 相邻项之间的色块间隔，orientation 为 {@link LinearLayout#HORIZONTAL} 时在右侧，否则在下方
 */
public class SpaceDividerDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int space;
    private final Paint paint = new Paint();

    public SpaceDividerDecoration(int orientation, int space, int color) {
        this.orientation = orientation;
        this.space = space;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION views and the last adapter item get no gap.
        if (position < 0 || position == state.getItemCount() - 1) {
            return;
        }
        if (orientation == LinearLayout.HORIZONTAL) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Paints after every attached child except the final one in child order, which can differ
        // from the last adapter item while the list scrolls.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayout.HORIZONTAL) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space, paint);
            }
        }
    }
}
