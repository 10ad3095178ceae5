/*
 * Adds dividers between the cells of a grid or staggered-grid RecyclerView. getItemOffsets
 * reserves dividerSize pixels to the right of and below each cell. It drops the bottom gap for
 * cells it treats as the last row and the right gap for cells it treats as the last column. onDraw
 * then paints one ColorDrawable into those gaps according to the mode chosen at construction.
 * Other layout managers get right and bottom offsets with no last-row or last-column handling.
 */
package com.solrino.group.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * MODE_HORIZONTAL paints a strip under each cell, MODE_VERTICAL a strip to the right of each
     * cell, and MODE_BOTH paints both; any other value paints nothing.
     */
    public static final int MODE_HORIZONTAL = 0;
    public static final int MODE_VERTICAL = 1;
    public static final int MODE_BOTH = 2;
    private static final int[] ATTRS = { android.R.attr.listDivider };
    private Drawable divider;
    private int dividerMode = MODE_HORIZONTAL;
    /**
     * Width of each gap in pixels, used both for the offsets and for the drawn strips.
     */
    private int dividerSize = 2;

    public GridDividerDecoration(Context context, int color, int mode) {
        divider = new ColorDrawable(color);
        dividerMode = mode;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        a.recycle();
    }

    /**
     * Returns -1 for any other layout manager. The isLast checks test the manager type again, so
     * that value never reaches their arithmetic.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Decided by position alone. In a grid with 3 spans, (pos + 1) % 3 == 0 marks positions 2, 5
     * and 8. In a horizontal staggered grid, 10 items with 3 spans give 10 - 10 % 3 = 9, so only
     * position 9 counts.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL ) {
                if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mirrors isLastColumn. In a grid with 10 items and 3 spans, 10 - 10 % 3 = 9, so only
     * positions from 9 on count as the last row. A horizontal staggered grid uses (pos + 1) %
     * spanCount instead.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            childCount = childCount - childCount % spanCount;
            if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0) {// 如果是最后一行，则不需要绘制底部
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // During the pre-layout pass, a last-column cell keeps its right offset as well.
        boolean stateFlag = state.isPreLayout();

        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        // The last-row check runs first, so a cell that is in both the last row and the last
        // column gets a right offset and no bottom one.
        if (isLastRow(parent, itemPosition, spanCount, childCount)) {// 如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, dividerSize, 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {// 如果是最后一列，则不需要绘制右边
            if (stateFlag) {
                outRect.set(0, 0, dividerSize, dividerSize);
            } else {
                outRect.set(0, 0, 0, dividerSize);
            }

        } else {
            outRect.set(0, 0, dividerSize, dividerSize);
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (dividerMode == MODE_HORIZONTAL) {
            drawHorizontal(c, parent);
        } else if (dividerMode == MODE_VERTICAL) {
            drawVertical(c, parent);
        } else if (dividerMode == MODE_BOTH) {
            drawHorizontal(c, parent);
            drawVertical(c, parent);
        }
    }

    /**
     * Each strip spans the cell width plus its margins and reaches dividerSize further right, so
     * it meets the vertical strip at the corner.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin + dividerSize;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Each strip covers the cell height plus its top and bottom margins, starting at the outer
     * edge of the right margin.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Used by offsets and strips computed after the call, so existing offsets change only on the
     * next layout.
     */
    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }
}
