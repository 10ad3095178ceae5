/*
 * Draws thin divider lines between the rows of a RecyclerView and reserves room for them in each
 * item's layout. The constructor loads the catalog divider drawable and validates the orientation.
 * getItemOffsets leaves a gap beside each item, and onDraw paints the drawable into that gap:
 * below each child for VERTICAL, to the right of each child for HORIZONTAL.
 */
package com.solrino.novel.read.page.catelog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.novel.R;

public class CatalogDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute array passed to obtainStyledAttributes in the constructor.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Drawable divider;
    private int orientation;

    /**
     * The divider drawable comes from the catalog divider resource. The styled array is recycled
     * right after, and the orientation goes through setOrientation so an invalid value throws.
     */
    public CatalogDividerDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = context.getResources().getDrawable(
                R.drawable.divider_recycleview_novel_catalog);
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Only HORIZONTAL (0) and VERTICAL (1) are accepted. Any other value throws, and the previous
     * orientation is kept.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        if (orientation == VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    /**
     * Each line spans the parent's width inside its left and right padding. It starts at the
     * child's bottom plus its bottom margin and is as tall as the drawable's intrinsic height.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        int top;

        // The loop stops at childCount-1, so the last visible child gets no line. With 4 children
        // on screen, lines are drawn under children 0, 1 and 2.
        for (int i = 0; i < childCount-1; i++) {
            final View child = parent.getChildAt(i);

            RecyclerView ry = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Each line spans the parent's height inside its top and bottom padding and starts at the
     * child's right edge plus its right margin. Unlike drawVertical, every visible child gets one,
     * including the last.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * VERTICAL reserves a bottom gap equal to the drawable's intrinsic height under every item.
     * The other orientation reserves a right gap equal to its intrinsic width. The gap is reserved
     * even for the last item, which drawVertical leaves undrawn.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

}
