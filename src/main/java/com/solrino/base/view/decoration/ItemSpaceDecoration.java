/*
 * Sets insets from the adapter position alone. The first item gets the start values on its left
 * and top, the last gets the end values on its right and bottom, and all others get the inner
 * values there. Horizontal and vertical values are both applied whatever the list's orientation.
 */
package com.solrino.base.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表间距：相邻项之间 (innerH, innerV)，第一项之前 (startH, startV)，最后一项之后 (endH, endV)
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int innerH;
    private final int innerV;
    private final int startH;
    private final int startV;
    private final int endH;
    private final int endV;

    public ItemSpaceDecoration(int innerH, int innerV, int startH, int startV, int endH, int endV) {
        this.innerH = innerH;
        this.innerV = innerV;
        this.startH = startH;
        this.startV = startV;
        this.endH = endH;
        this.endV = endV;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with NO_POSITION get no insets at all.
        if (position < 0) {
            return;
        }
        if (position == 0) {
            outRect.left = startH;
            outRect.top = startV;
        }
        // A list with one item has it as both first and last, so it gets start values on the left
        // and top and end values on the right and bottom.
        if (position == state.getItemCount() - 1) {
            outRect.right = endH;
            outRect.bottom = endV;
        } else {
            outRect.right = innerH;
            outRect.bottom = innerV;
        }
    }
}
