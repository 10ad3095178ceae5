package com.solrino.kilanovel.tabhome.tabnovel;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.library.utils.display.DensityUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;

    public GridSpacingDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Context context = view.getContext();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only GridLayoutManager items get offsets. Other layout params leave outRect as it came.
        if (layoutParams instanceof GridLayoutManager.LayoutParams) {// 如果LayoutManager是GridLayoutManager
            GridLayoutManager.LayoutParams gridLayoutParams = (GridLayoutManager.LayoutParams) layoutParams;
            int spanSize = gridLayoutParams.getSpanIndex();
            // An item whose span size equals the span count gets no side insets. An item at span
            // index 1 gets 12 dp on both sides, and any other item gets 12 dp on the left only.
            if (gridLayoutParams.getSpanSize() == spanCount) {

                outRect.left = 0;
                outRect.right = 0;
            } else if (spanSize == 1) {
                outRect.left = DensityUtils.dip2px(context, 12);
                outRect.right = DensityUtils.dip2px(context, 12);

            } else {
                outRect.left = DensityUtils.dip2px(context, 12);
                outRect.right = 0;
            }
        }

    }
}
