/*
 * Spaces items in a staggered grid by column: even spans get a left gap, all spans get a right
 * gap, and every view except the refresh header gets a bottom gap. With two spans and sideSpacing
 * 8, the outer edges and the gap between columns are each 8 px.
 */
package com.solrino.group.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import xrecyclerview.ArrowRefreshHeader;

/**
 * 瀑布流布局item间隔
 */
public class StaggeredSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int sideSpacing; // item左右间距
    private int bottomSpacing; // 下间距

    public StaggeredSpacingItemDecoration(Context context, int sideSpacingDp ,int bottomSpacingDp){
        sideSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,sideSpacingDp,context.getResources().getDisplayMetrics());
        bottomSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,bottomSpacingDp,context.getResources().getDisplayMetrics());
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a StaggeredGridLayoutManager, or it throws ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

        int position = layoutParams.getSpanIndex();
        // Only even span indices get a left gap; an odd span relies on the right gap of the column
        // to its left.
        if (position % 2 == 0){ // 偶数列
            outRect.left = sideSpacing;
        }else {
            outRect.left = 0;
        }
        outRect.right = sideSpacing;

        // The pull-to-refresh header gets no bottom gap, so no empty space shows under it.
        if (view instanceof ArrowRefreshHeader){
            outRect.bottom = 0;
        }else {
            outRect.bottom = bottomSpacing;
        }


    }
}
