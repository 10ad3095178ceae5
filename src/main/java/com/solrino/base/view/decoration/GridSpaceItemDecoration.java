/*
 * Puts an equal gap between grid cells and none at the edges. It uses the layout manager's current
 * span count, or 1 if it is not a GridLayoutManager, and the same value for rows and columns.
 */
package com.solrino.base.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格中相邻的项之间留出同样的间距，边缘不留
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // A new decoration is built on each call, so a span count changed at runtime is picked up;
        // the per-cell arithmetic lives in GridSpacingDecoration with includeEdge off.
        new GridSpacingDecoration(spanCount, space, space, false).getItemOffsets(outRect, view, parent, state);
    }
}
