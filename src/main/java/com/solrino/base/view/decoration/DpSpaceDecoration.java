/*
 * Adds a fixed pixel gap after every item except the last. The gap goes on the right in a
 * horizontal LinearLayoutManager and at the bottom otherwise, and nothing is drawn in it.
 */
package com.solrino.base.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表相邻项之间的间距（像素），横向列表加在右侧，纵向列表加在下方，最后一项不加
 */
public class DpSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public DpSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with NO_POSITION (−1), such as those being removed, get no gap, and neither does
        // the last item.
        if (position < 0 || position == state.getItemCount() - 1) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so a horizontal grid also gets right-side
        // gaps.
        if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }
}
