/*
 * Splits the column spacing between the left and right insets of each cell so that all columns
 * stay the same width. The column is taken as the adapter position modulo spanCount.
 */
package com.solrino.base.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：行与行之间 verticalSpacing，列与列之间 horizontalSpacing，
 * includeEdge 为 true 时四周边缘也留出同样的间距
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final float verticalSpacing;
    private final float horizontalSpacing;
    private final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, float verticalSpacing, float horizontalSpacing, boolean includeEdge) {
        // Kept at least 1 so the modulo and the divisions never use zero.
        this.spanCount = Math.max(1, spanCount);
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With 3 columns and spacing 30, the columns get (left, right) of (30, 10), (20, 20)
            // and (10, 30). That leaves 30 at both edges and 10 + 20 = 30 between cells.
            outRect.left = Math.round(horizontalSpacing - column * horizontalSpacing / spanCount);
            outRect.right = Math.round((column + 1) * horizontalSpacing / spanCount);
            if (position < spanCount) {
                outRect.top = Math.round(verticalSpacing);
            }
            outRect.bottom = Math.round(verticalSpacing);
        } else {
            // With 3 columns and spacing 30, the insets are (0, 20), (10, 10) and (20, 0). The
            // edges get 0, each gap is 20 + 10 = 30, and only rows after the first get a top
            // inset.
            outRect.left = Math.round(column * horizontalSpacing / spanCount);
            outRect.right = Math.round(horizontalSpacing - (column + 1) * horizontalSpacing / spanCount);
            if (position >= spanCount) {
                outRect.top = Math.round(verticalSpacing);
            }
        }
    }
}
