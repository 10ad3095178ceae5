/*
 * Adds spacing around items in a StaggeredGridLayoutManager, using column index and adapter
 * position. Spacings are given in dp and turned into whole pixels once. Items before
 * firstItemPosition get default offsets. The first spanCount items after it get a leading gap that
 * later items do not get.
 */
package com.solrino.group.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * @Description: 瀑布流样式item间距装饰器
 */
public class StaggeredGridItemDecoration extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private int spanCount;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int orientation;
    private int firstItemPosition;

    public StaggeredGridItemDecoration(Context context, int orientation, int spanCount, int horizontalSpacingDp, int verticalSpacingDp) {
        this.spanCount = spanCount;
        // The cast truncates: 5 dp at density 1.5 gives 7.5 px, stored as 7.
        this.horizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalSpacingDp, context.getResources().getDisplayMetrics());
        this.verticalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalSpacingDp, context.getResources().getDisplayMetrics());
        this.orientation = orientation;
    }

    public void setFirstItemPosition(int firstItemPosition) {
        this.firstItemPosition = firstItemPosition;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 对第一条items偏移
        int adjustPs = parent.getChildAdapterPosition(view) - firstItemPosition;
        // With the default firstItemPosition of 0, a view with no adapter position (-1) also lands
        // here and gets the default offsets.
        if (adjustPs < 0) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
        // The cast requires a StaggeredGridLayoutManager; any other layout manager throws
        // ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = layoutParams.getSpanIndex();

        // With two spans and verticalSpacing 15, span 0 gets top 15 and bottom 7 (15 / 2
        // truncates), and span 1 gets top 7 and bottom 15. With any other spanCount both are 7.
        if (orientation == VERTICAL) {
            // 左（第一列）
            outRect.top = (spanCount == 2 && position % 2 == 0) ?
                    // 偶数
                    verticalSpacing :
                    // 奇数
                    verticalSpacing / 2;
            // 右（第二列）
            outRect.bottom = (spanCount == 2 && (position + 1) % 2 == 0) ?
                    verticalSpacing :
                    verticalSpacing / 2;
            outRect.right = horizontalSpacing;
            // adjustPs 0 to spanCount - 1 get the left gap; later items get 0, while every item
            // gets the right gap.
            outRect.left = (adjustPs >= spanCount) ? 0 : horizontalSpacing;
        } else if (orientation == HORIZONTAL) {
            // 左（第一列）
            outRect.left = (spanCount == 2 && position % 2 == 0) ?
                    // 偶数
                    horizontalSpacing :
                    // 奇数
                    horizontalSpacing / 2;
            // 右（第二列）
            outRect.right = (spanCount == 2 && (position + 1) % 2 == 0) ?
                    horizontalSpacing :
                    horizontalSpacing / 2;
            // The horizontal case mirrors the vertical one with the axes swapped: the first
            // spanCount items get the top gap, and every item gets the bottom gap.
            outRect.bottom = verticalSpacing;
            outRect.top = (adjustPs >= spanCount) ? 0 : verticalSpacing;
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
