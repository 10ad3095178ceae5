/*
 * Gives every item the same four insets, swapping the bottom inset for lastBottom on the final
 * adapter item.
 */
package com.solrino.base.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 每一项四边留出给定的间距，最后一项的下方另留 lastBottom
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int lastBottom;

    public SpaceItemDecoration2(int left, int top, int right, int bottom, int lastBottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.lastBottom = lastBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with NO_POSITION (−1) gets bottom, unless the item count is 0; then −1 equals
        // count − 1 and lastBottom is used.
        outRect.set(left, top, right, position == state.getItemCount() - 1 ? lastBottom : bottom);
    }
}
